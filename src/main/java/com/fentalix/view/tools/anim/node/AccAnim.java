/*
 * Drives one animated property from accelerometer-style float input. startSelected activates the
 * node and records the converted x or y as the start value. Each update scales accX or accY by
 * 100, converts it through parent, then either adds it to a running sum (according 0 and 1) or
 * averages it with up to five earlier values (2 and above), and passes the result to step. clamp
 * bounds the output to [min, max]; whenever it clips, it also takes the last delta back out of the
 * running sum. reset clears the sum and both histories.
 */
package com.fentalix.view.tools.anim.node;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.modules.AnimValues;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 根据加速度变化的动画
 */
public final class AccAnim extends BaseAnim
{
    /**
     * Chooses the input: 0 is X accumulated, 1 is Y accumulated, 2 is X averaged, any other value
     * is Y averaged; startSelected reads x for 0 and 2 and y otherwise.
     */
    private int    according;
    /**
     * Running sum of converted deltas, used as step input only for according 0 and 1.
     */
    private int    accumulated;
    /**
     * Kept so clamp can undo the most recent addition to accumulated.
     */
    private int    lastDelta;
    /**
     * The Integer extremes used as defaults mark a side as unbounded; scale and shift leave such a
     * side alone.
     */
    private int    max;
    private int    min;
    
    /**
     * Both hold Integer values, X deltas for according 2 and Y deltas for the other averaged case.
     */
    private ArrayList recentA; // 保存最近的多个变化值，用于平滑
    private ArrayList recentB;

    private AnimConfig parent; // 用于把横向、纵向的输入值换算为相对值

    public AccAnim(XmlPullParser x, AnimConfig parent) throws Exception
    {
        super(x);

        this.accumulated = 0;
        this.lastDelta = 0;
        this.recentA = new ArrayList();
        this.recentB = new ArrayList();
        
        this.parent = parent;
        this.according = AttributeReader.read(x, "according", false, 0);
        this.max = AttributeReader.read(x, "max", false, Integer.MAX_VALUE);
        this.min = AttributeReader.read(x, "min", false, Integer.MIN_VALUE);
    }

    @Override
    public final int clamp(int i)
    {
        // Equal values pass through. Example: max 100, accumulated rises from 90 to 110 with
        // lastDelta 20; once clipped, accumulated drops back to 90, so input in the other
        // direction takes effect at once instead of first working off the overshoot.
        if (i > this.max)
        {
            accumulated -= lastDelta;
            return this.max;
        }
        else if (this.min > i)
        {
            accumulated -= lastDelta;
            return this.min;
        }
        else
            return i;
    }

    @Override
    public final void reset()
    {
        super.reset();
        accumulated = 0;
        lastDelta = 0;
        recentA.clear();
        recentB.clear();
    }

    public final void scale(double scale)
    {
        // Scales around the offset, and the int cast truncates: offset 10, max 60, scale 2 gives
        // (60-10)*2+10 = 110.
        if (max != Integer.MAX_VALUE)
        {
            max -= getOffset();
            max = (int) (max * scale);
            max += getOffset();
        }
        if (min != Integer.MIN_VALUE)
        {
            min -= getOffset();
            min = (int) (min * scale);
            min += getOffset();
        }
    }

    public final void startSelected(AnimValues anim, int x, int y)
    {
        int relative;
        // The converted value becomes startValue, and later step calls measure their diff from it.
        switch (this.according)
        {
        case 0:
        case 2:
            relative = this.parent.toRelativeX(x);
            break;
        default:
            relative = this.parent.toRelativeY(y);
            break;            
        }
        super.start(anim, relative);
    }

    @Override
    public final void serialize(XmlSerializer x) throws IOException
    {
        x.startTag(null, "acc_anim");
        super.serialize(x);

        TaskUtils.writeAttribute(x, "according", this.according);
        // The offset is subtracted so the saved bounds are the unshifted ones.
        TaskUtils.writeAttribute(x, "max", this.max - getOffset());
        TaskUtils.writeAttribute(x, "min", this.min - getOffset());

        x.endTag(null, "acc_anim");
    }

    public final boolean update(float accX, float accY, AnimValues anim)
    {
        boolean b = false;
        // Returns false without touching anything while inactive; otherwise it returns whatever
        // step returns.
        if (isActive())
        {
            int relative;

            switch (this.according)
            {
            case 0:
                // The float is scaled and then truncated before conversion, so accX 0.237 becomes
                // 23.
                lastDelta = this.parent.toRelativeX((int) (accX * 100f));
                accumulated += lastDelta;
                relative = accumulated;

                break;
            case 1:
                lastDelta = this.parent.toRelativeY((int) (accY * 100f));
                accumulated += lastDelta;
                relative = accumulated;
                break;
                
            case 2: // 取最近几次变化值的平均值
                lastDelta = this.parent.toRelativeX((int) (accX * 100f));
                relative = lastDelta;
                
                if (recentA.size() > 5) // 最多保留最近6个值作平滑参照
                    recentA.remove(0);
                recentA.add(relative);
                
                int sumA = 0;
                for (Iterator iter = recentA.iterator(); iter.hasNext();) { // 获取平均值
                    sumA += ((Integer)iter.next()).intValue();
                }
                // The list is never empty here because a value was just added. Integer division
                // truncates toward zero: sums of 7 or -7 over 2 values give 3 or -3.
                relative = sumA/recentA.size();
                break;
            default:
                lastDelta = this.parent.toRelativeY((int) (accY * 100f));
                relative = lastDelta;
                
                if (recentB.size() > 5) // 最多保留最近6个值作平滑参照
                    recentB.remove(0);
                recentB.add(relative);
                
                int sumB = 0;
                for (Iterator iter = recentB.iterator(); iter.hasNext();) { // 获取平均值
                    sumB += ((Integer)iter.next()).intValue();
                }
                relative = sumB/recentB.size();
                break;
            }

            b = step(relative, anim);
        }

        return b;
    }

    public final void shift(int shift)
    {
        // The offset is replaced, not added to, and it is set only if at least one bound is
        // finite.
        if (max != Integer.MAX_VALUE)
        {
            setOffset(shift);
            max += shift;
        }
        if (min != Integer.MIN_VALUE)
        {
            setOffset(shift);
            min += shift;
        }
    }
}
