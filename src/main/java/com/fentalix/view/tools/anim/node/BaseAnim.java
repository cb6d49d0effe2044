/*
 * Shared core of the property animations. It holds which AnimValues field to drive (change), a
 * response curve (method) and a multiplier. start runs only while inactive: it records the input's
 * start value and copies the chosen field into base and current. step maps the input's distance
 * from that start value through the curve, adds base, passes the sum through the subclass clamp,
 * and writes the result to both the field and current. reset clears only the active flag, and
 * offset is stored here for subclasses to set and read.
 */
package com.fentalix.view.tools.anim.node;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.modules.AnimValues;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public abstract class BaseAnim
{
    /**
     * While true, start is ignored, so startValue and base are captured once per activation.
     */
    private boolean active;
    private float   multiple;
    private String  tag;

    /**
     * Codes 0-5 and 7 select rotationX, rotationY, rotationZ, scaleX, scaleY, fade and scaleZ; any
     * other code leaves base and current unset in start and makes step write nothing.
     */
    private int     change;
    private int     method;
    private int     startValue;
    private int     offset; // 整体平移的偏移量
    private int     base;   // 动画的基准值
    private int     current;// 属性的当前值

    public BaseAnim(XmlPullParser x) throws Exception
    {
        this.offset = 0;
        this.active = false;
        this.startValue = 0;

        this.tag = x.getAttributeValue("", "tag");
        this.change = AttributeReader.read(x, "change", true, 0);
        this.method = AttributeReader.read(x, "method", false, 0); // 若不设置method属性，就是线性变化
        this.multiple = AttributeReader.read(x, "multiple", false, 1f);
    }

    public abstract int clamp(int v);

    // 这里只重置激活状态，其余状态由子类自行重置
    public void reset()
    {
        this.active = false;
    }

    public final void setMultiple(float multiple)
    {
        this.multiple = multiple;
    }

    public final void start(AnimValues anim, int startValue)
    {
        if (!active)
        {
            active = true;
            this.startValue = startValue;

            switch (this.change)
            {
            case 0:
                this.base = this.current = anim.rotationX;
                break;
            case 1:
                this.base = this.current = anim.rotationY;
                break;
            case 2:
                this.base = this.current = anim.rotationZ;
                break;
            case 3:
                this.base = this.current = anim.scaleX;
                break;
            case 4:
                this.base = this.current = anim.scaleY;
                break;
            case 5:
                this.base = this.current = anim.fade;
                break;
            case 7:
                this.base = this.current = anim.scaleZ;
                break;
            }
        }
    }

    public void serialize(XmlSerializer x) throws IOException
    {
        TaskUtils.writeAttribute(x, "tag", this.tag);
        TaskUtils.writeAttribute(x, "change", this.change);
        TaskUtils.writeAttribute(x, "method", this.method);
        TaskUtils.writeAttribute(x, "multiple", this.multiple);
    }

    public final boolean step(int relative, AnimValues anim)
    {
        int diff = relative - startValue;

        // method: 0 线性，1 平方，2 开方
        switch (method)
        {
        // The default label sits before case 0, so any unknown method falls through to the linear
        // curve.
        default:
        case 0:
            // Linear: diff 30 with multiple 1.5 gives 45.
            diff = (int) (diff * multiple);
            break;
        case 1:
            // Square with the sign kept: diff -20 with multiple 1 gives -20*20/10 = -40.
            diff = (int) ((diff * Math.abs(diff) * multiple) / 10f);
            break;
        case 2:
            // Square root with the sign kept: diff 25 gives sqrt(2500) = 50, and diff -4 gives
            // -20, each times multiple.
            diff = (int) (Math.signum(diff) * Math.sqrt(Math.abs((float) diff) * 100f) * multiple);
            break;
        }

        // base is added before clamping, so subclass bounds are absolute property values rather
        // than distances.
        int target = clamp(diff + base);

        switch (change)
        {
        case 0:
            anim.rotationX = target;
            this.current = target;
            break;
        case 1:
            anim.rotationY = target;
            this.current = target;
            break;
        case 2:
            anim.rotationZ = target;
            this.current = target;
            break;
        case 3:
            anim.scaleX = target;
            this.current = target;
            break;
        case 4:
            anim.scaleY = target;
            this.current = target;
            break;
        case 5:
            anim.fade = target;
            this.current = target;
            break;
        case 7:
            anim.scaleZ = target;
            this.current = target;
            break;
        }
        
        // Always true, even when change matches no field.
        return true;
    }

    public final int getChange()
    {
        return change;
    }

    public final float getMultiple()
    {
        return multiple;
    }

    /**
     * Lets subclasses move the base, for example when reversing direction.
     */
    protected final void setBase(int base)
    {
        this.base = base;
    }
    
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final boolean isActive()
    {
        return active;
    }

    public final int getCurrent()
    {
        return current;
    }

    public final int getBase()
    {
        return base;
    }

    public final int getOffset()
    {
        return offset;
    }
}
