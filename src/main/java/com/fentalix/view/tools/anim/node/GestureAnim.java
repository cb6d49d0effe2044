/*
 * Drives one animated property from gesture offsets. startSelected converts x (according 0) or y
 * (otherwise) through parent and records it as the start value. Each update converts dx or dy the
 * same way and passes it to step, which measures the distance from that start. clamp bounds the
 * result to [min, max] without keeping any state. shift, scale and serialize treat the bounds the
 * same way AccAnim does, with the Integer extremes meaning unbounded.
 */
package com.fentalix.view.tools.anim.node;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.modules.AnimValues;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 根据手势偏移量变化的动画
 */
public final class GestureAnim extends BaseAnim
{
    /**
     * 0 selects the horizontal axis; any other value selects the vertical one.
     */
    private int    according;
    private int    max;
    private int    min;

    private AnimConfig parent; // 用于把横向、纵向的输入值换算为相对值
    
    public GestureAnim(XmlPullParser x, AnimConfig parent) throws Exception
    {
        super(x);

        this.parent = parent; 
        this.according = AttributeReader.read(x, "according", false, 0);
        this.max = AttributeReader.read(x, "max", false, Integer.MAX_VALUE);
        this.min = AttributeReader.read(x, "min", false, Integer.MIN_VALUE);
    }

    @Override
    public final int clamp(int i)
    {
        // This is a pure bound, and equal values pass through unchanged.
        if (i > this.max)
        {
            return this.max;
        }
        else if (this.min > i)
        {
            return this.min;
        }
        else
            return i;
    }

    public final void scale(double scale)
    {
        // Scaling keeps the offset fixed: offset 0, min -50 and scale 0.5 give -25.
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
        switch (this.according)
        {
        case 0:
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
        x.startTag(null, "gesture_anim");
        super.serialize(x);

        TaskUtils.writeAttribute(x, "according", this.according);
        TaskUtils.writeAttribute(x, "max", this.max - getOffset());
        TaskUtils.writeAttribute(x, "min", this.min - getOffset());

        x.endTag(null, "gesture_anim");
    }

    /**
     * Example: with a converted start of 40, an update converting to 100 gives step a diff of 60.
     * Returns false while inactive.
     */
    public final boolean update(int dx, int dy, AnimValues anim)
    {
        boolean b = false;
        if (isActive())
        {
            int relative;

            switch (this.according)
            {
            case 0:
                relative = this.parent.toRelativeX(dx);

                break;
            default:
                relative = this.parent.toRelativeY(dy);
                break;
            }

            b = step(relative, anim);
        }

        return b;
    }

    public final void shift(int shift)
    {
        // Each finite bound moves by shift, and offset is replaced by shift rather than added to.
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
