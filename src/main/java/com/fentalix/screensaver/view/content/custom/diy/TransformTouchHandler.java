/*
 * Turns a drag on the module's transform handle into rotation or resizing of the module held by
 * ModuleEditor. onPress saves a snapshot: the touch point, the module's size and rotation, the
 * touch angle around the module center, and the diagonal's slope. The first drag that moves past a
 * dead zone locks the gesture into one mode. Later drags apply that mode relative to the snapshot,
 * and onRelease only hit-tests the tool icon.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.custom.toolview.XyEditorItem;

/**
 * 编辑模块的缩放旋转的手势监听器，
 * 用来处理手势过程中缩放和旋转的相关计算过程
 */
final class TransformTouchHandler implements DragListener {

    // 编辑界面
    private ModuleEditor host;
    // 缩放工具的view
    private final XyEditorItem toolView;
    // 手指按下时的坐标
    private int downX,downY;
    // 手指滑动的模式：0旋转，-1未指定,1缩放
    private int mode;
    // 手指按下时针对模块中心点的角度
    private int centerAngle;
    // 按下时模块的大小（包含缩放）
    private int startWidth,startHeight;
    // 按下时模块的旋转角
    private int startRotation;
    // 对角线的斜度，用来根据手指的移动位置计算模块缩放时的长宽
    private int angleDegrees;
    // 手势移动的旋转角度增量,用来临时记录慢造型移动中旋转角度的变化
    private int rotationDelta;

    TransformTouchHandler(ModuleEditor host,XyEditorItem tool){
        this.host = host;
        this.toolView = tool;
    }

    @Override
    public void onPress(int x, int y) {
        // 保存手指按下时的坐标
        this.downX = x;
        this.downY = y;
        // 计算按下点针对模块中心点的角度
        this.centerAngle = AppUtil.calculateAngle((int) host.module.getBounds().centerX(),
                (int) host.module.getBounds().centerY(), downX, downY);
        this.mode = -1;
        // 保存模块的长宽
        this.startWidth = (int) host.module.getBounds().width();
        this.startHeight = (int) host.module.getBounds().height();
        // The diagonal angle comes from the start size: 200 x 100 gives atan(0.5), about 26.57
        // degrees, which the int cast truncates to 26.
        this.startRotation = host.module.getRotation();
        // 计算对角线的角度
        angleDegrees = (int) (Math.atan((double) (startHeight) / (double) startWidth) / Math.PI * 180);
    }

    @Override
    public void onDrag(int x, int y) {
        // While the finger stays within 15 units of the press point, nothing happens. The first
        // drag past that only picks a mode and moves nothing.
        if (mode == -1) {
            // 判断按下的移动，是否超过一定的范围，如果超过则根据结果指定响应是缩放或者旋转
            if ((float) Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY)) < 15f) {
                return;
            }
            // 计算手指移动点的角度
            int angle = AppUtil.calculateAngle(downX, downY, x, y);
            // 沿对角线方向移动时缩放，否则旋转
            if (Math.abs((angle - (host.module.getRotation() + 45)) % 360) < 45
                    || Math.abs((angle - (host.module.getRotation() + 225)) % 360) < 45) {
                mode = 1;
            } else {
                mode = 0;
            }
        } else if (mode == 0 && host.allowRotate) {
            // 旋转造型
            // 首先计算移动点对于模块中心点的角度
            int moveAngle = AppUtil.calculateAngle(
                    (int) host.module.getBounds().centerX(), (int) host.module.getBounds().centerY(), x, y);
            // 根据按下点计算出的对于中心点的角度，得出旋转的角度
            rotationDelta = moveAngle - centerAngle;
            // The new rotation is the start rotation plus the change in finger angle about the
            // center. Start 30, press angle 10 and move angle 50 give 30 + 40 = 70. Values within
            // 5 of zero snap to 0.
            int cRotation = (startRotation + rotationDelta) % 360;
            if (Math.abs(cRotation) < 5) {
                cRotation = 0;
            }
            // 设置造型参数
            host.module.setRotation(cRotation);
            host.module.updateEditArea(false);
        } else if (mode == 1 && host.allowResize) {
            // 缩放操作时用来处理缩放造型
            // 首先计算从按下到移动所产生的距离
            final int distance = (int) Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY));
            // 计算手势位置距离模块中心点的距离
            final int cx = (int) host.module.getBounds().centerX();
            final int cy = (int) host.module.getBounds().centerY();
            final double toDownDistance = Math.sqrt((downX - cx) * (downX - cx) + (downY - cy)
                    * (downY - cy));
            final double cDistance = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
            int vx,vy;
            // A finger farther from the center than the press point grows the module; a nearer one
            // shrinks it. The drag distance is split along the diagonal: distance 100 at 26
            // degrees gives vx 89 and vy 43.
            if (cDistance > toDownDistance) {
                // 判断移动点距离中心点的距离如果大于开始点距离中心点的距离，则在x,y轴上都递增
                vx = (int) (distance * Math.cos((double) angleDegrees / 180D * Math.PI));
                vy = (int) (distance * Math.sin((double) angleDegrees / 180D * Math.PI));
            } else {
                // 在x,y轴上都递减
                vx = -(int) (distance * Math.cos((double) angleDegrees / 180D * Math.PI));
                vy = -(int) (distance * Math.sin((double) angleDegrees / 180D * Math.PI));
                // 限制缩放后的最小长度
                if (startWidth + vx < 10 || startHeight + vy < 10) {
                    return;
                }
            }
            // 更新模块的大小
            host.module.setWidth(host.animController.convertX(vx + startWidth));
            host.module.setHeight(host.animController.convertY(vy + startHeight));
            // 刷新真实显示区域
            host.refreshBounds();
            // 更新可编辑区域
            host.module.updateEditArea(false);
        }
        // Every drag reaches this except the two early returns, so the canvas redraws even when
        // the locked mode is not allowed.
        host.canvas.invalidate();
    }

    @Override
    public void onRelease(int x, int y) {
        toolView.hitTest(x,y,host.module.getBounds().centerX(),
                host.module.getBounds().centerY(),host.module.getRotation());
    }
}
