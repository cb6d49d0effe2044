/*
 * Drives one property over ticks instead of input. begin activates the node with tickCount as the
 * start value and flips the multiplier's sign if the property already lies past the target. Each
 * tick waits out an optional delay and then steps by the ticks since that delay. clamp notices
 * when the value passes the target, holds there for an optional after-delay, then starts a repeat
 * (optionally reversing direction) or ends the run through reset. The goal is absolute unless it
 * was read from "target", in which case it is measured from base.
 */
package com.fentalix.view.tools.anim.node;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.modules.AnimValues;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public final class TimeAnim extends BaseAnim
{
    private int     tickCount; // 记录动画已推进的步数（Time动画按步数而不是位移量来控制动画）
    /**
     * Absolute end value, or an offset from base when usesTarget is set.
     */
    private int     goal;
    private int     back;
    private int     repeatMethod;
    /**
     * Repeats done since the last reset; it also indexes the delay patterns.
     */
    private int     repeatCount;
    /**
     * -1 means repeat without limit.
     */
    private int     repeatTimes;
    private int     delay;
    private int     delayAfter;
    /**
     * Ticks already spent held at the target during the current after-delay.
     */
    private int     delayWaits;
    /**
     * Whether the current repeat applies delay or delayAfter; recomputed by begin and on each
     * repeat.
     */
    private boolean delayMatches;
    private boolean delayAfterMatches;
    private boolean usesTarget;
    /**
     * false while an odd number of reversals is pending, so reset can undo them.
     */
    private boolean forward;
    private String  delayMethod;
    private String  delayAfterMethod;
    
    public TimeAnim(XmlPullParser x) throws Exception
    {
        super(x);

        tickCount = 0;
        repeatMethod = 1;
        repeatCount = 0;
        forward = true;
        delay = 0;
        delayAfter = 0;
        try
        {
        	// If reading "goal" throws, the value comes from "target" instead and is treated as
        	// relative.
        	goal = AttributeReader.read(x, "goal", true, 0);
        }
        catch (Exception exception)
        {
        	usesTarget = true;
        	goal = AttributeReader.read(x, "target", false, 0);
        }
        repeatTimes = AttributeReader.read(x, "repeat_time", false, 0);
        // Read with the "repeat_time" value as its default.
        repeatTimes = AttributeReader.read(x, "repeat_times", false, repeatTimes);
        repeatMethod = AttributeReader.read(x, "repeat_method", false, 1);
        delay = AttributeReader.read(x, "delay", false, 0);
        delayMethod = AttributeReader.read(x, "delay_method", false, "");
        delayAfter = AttributeReader.read(x, "delay_after", false, 0);
        delayAfterMethod = AttributeReader.read(x, "delay_after_method", false, "");
        back = AttributeReader.read(x, "back", false, 0);
    }

    private boolean matchesPattern(String s)
    {
        // An empty pattern always matches. Otherwise the character at repeatCount modulo the
        // length decides, and "d" means apply. A trailing "~" repeats the last real character once
        // that point is reached: with "-d~", repeats 0, 1 and 2 give no, yes and yes.
        if ("".equals(s))
            return true;
        int i = s.length();
        if (s.endsWith("~") && repeatCount >= (i - 1))
            return "d".equals(s.substring(i - 2, i - 1));
        else
            return "d".equals(s.substring(repeatCount % i, (repeatCount % i) + 1));
    }

    private void reverse()
    {
        int from = getBase();
        setBase(effectiveTarget());
        // Swaps the endpoints. Absolute: base 0 and goal 100 become base 100 and goal 0. Relative:
        // base 0 and goal 30 become base 30 and goal -30, so the target is 0.
        goal = usesTarget ? -goal : from;
        forward = !forward;
    }

    private int effectiveTarget()
    {
        return usesTarget ? goal + getBase() : goal;
    }

    private int effectiveDelay()
    {
        return delayMatches ? delay : 0;
    }

    @Override
    public final int clamp(int i)
    {
        int target = effectiveTarget();

        // 未越过目标值时原样返回
        if (getMultiple() > 0.0F && i <= target || getMultiple() < 0.0F && i >= target)
            return i;
        // Each clamp call during the after-delay returns the target and counts one tick.
        if (delayWaits < (delayAfterMatches ? delayAfter : 0))
        {
            delayWaits++;
            return target;
        }
        if (repeatTimes == -1 || repeatCount < repeatTimes)
        {
            repeatCount++;
            // tickCount restarts so the next step measures from the run's start. Returning base
            // snaps the property back, or to the far end after a reverse.
            tickCount = 0;
            if (repeatMethod == -1)
            {
                reverse();
                setMultiple(-getMultiple());
            }
            delayMatches = matchesPattern(delayMethod);
            delayAfterMatches = matchesPattern(delayAfterMethod);
            delayWaits = 0;
            return getBase();
        }

        // reset runs before getBase so that any pending reverse is undone; back therefore returns
        // the original base.
        reset();
        return back != 0 ? getBase() : target;
    }

    @Override
    public final void reset()
    {
        super.reset();
        tickCount = 0;
        repeatCount = 0;
        delayWaits = 0;
        if (!forward)
            reverse();
    }

    public final void scale(double scale)
    {
        // An absolute goal scales around the offset; a relative goal has no offset and is scaled
        // directly.
        if (!usesTarget)
        {
            goal -= getOffset();
            goal = (int) (goal * scale);
            goal += getOffset();
        }
        else
            goal = (int) (goal * scale);
    }

    public final void begin(AnimValues anim)
    {
        // start is ignored if the node is already active, but the sign check and the pattern
        // refresh still run.
        super.start(anim, tickCount);
        // Example: multiple 2, current 80 and target 20 flip the multiplier to -2, so the steps go
        // down.
        if (getMultiple() > 0.0F && getCurrent() > effectiveTarget() ||
            getMultiple() < 0.0F && getCurrent() < effectiveTarget())
            setMultiple(-getMultiple());
        delayMatches = matchesPattern(delayMethod);
        delayAfterMatches = matchesPattern(delayAfterMethod);
    }

    @Override
    public final void serialize(XmlSerializer x) throws IOException
    {
        x.startTag(null, "time_anim");
        super.serialize(x);
        // A relative goal is written back unchanged under "target", while an absolute goal is
        // written under "goal" without the offset.
        if (usesTarget)
            TaskUtils.writeAttribute(x, "target", goal);
        else
            TaskUtils.writeAttribute(x, "goal", goal - getOffset());
        TaskUtils.writeAttribute(x, "repeat_time", repeatTimes);
        TaskUtils.writeAttribute(x, "repeat_times", repeatTimes);
        TaskUtils.writeAttribute(x, "repeat_method", repeatMethod);
        TaskUtils.writeAttribute(x, "delay", delay);
        TaskUtils.writeAttribute(x, "delay_method", delayMethod);
        TaskUtils.writeAttribute(x, "delay_after", delayAfter);
        TaskUtils.writeAttribute(x, "delay_after_method", delayAfterMethod);
        TaskUtils.writeAttribute(x, "back", back);
        x.endTag(null, "time_anim");
    }

    public final void shift(int i)
    {
        // Only absolute goals move, because relative ones already follow base.
        if (!usesTarget){
            setOffset(i);
            Log.i("ceshi", "在这里添加了动画初始值");
            goal += i;
        }
    }

    public final boolean tick(AnimValues anim)
    {
        if (isActive())
        {
            tickCount++;
            // Example: with delay 3 applying, ticks 1-3 return false and tick 4 steps with
            // relative 1. Once stepping, it returns true even if clamp ended the run.
            if (tickCount > effectiveDelay())
            {
                int relative = tickCount - effectiveDelay();
                step(relative, anim);

                return true;
            }
        }

        return false;
    }
}
