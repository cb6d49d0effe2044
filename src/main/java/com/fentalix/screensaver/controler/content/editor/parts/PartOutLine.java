/*
 * Adds seven image path fields for the password key outline to ScreenAssembly; the setters store
 * values unchanged, nothing here validates them, and all of them are included when an instance is
 * serialized.
 */
package com.fentalix.screensaver.controler.content.editor.parts;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

/**
 * 密码键的轮廓（classId "6"）：组件包解开后各图片的路径
 */
public class PartOutLine extends ScreenAssembly {
    private String inputImage;
    private String unInputImage;
    private String pictureNormal;
    private String picturePress;
    private String showPictureMask;
    private String pictureOutLineMask;
    private String photoOutlineMask;

    public String getInputImage() {
        return inputImage;
    }

    public void setInputImage(String inputImage) {
        this.inputImage = inputImage;
    }

    public String getUnInputImage() {
        return unInputImage;
    }

    public void setUnInputImage(String unInputImage) {
        this.unInputImage = unInputImage;
    }

    public String getPictureNormal() {
        return pictureNormal;
    }

    public void setPictureNormal(String pictureNormal) {
        this.pictureNormal = pictureNormal;
    }

    public String getPicturePress() {
        return picturePress;
    }

    public void setPicturePress(String picturePress) {
        this.picturePress = picturePress;
    }

    public String getShowPictureMask() {
        return showPictureMask;
    }

    public void setShowPictureMask(String showPictureMask) {
        this.showPictureMask = showPictureMask;
    }

    public String getPictureOutLineMask() {
        return pictureOutLineMask;
    }

    public void setPictureOutLineMask(String pictureOutLineMask) {
        this.pictureOutLineMask = pictureOutLineMask;
    }

    public void setPhotoOutlineMask(String photoOutlineMask) {
        this.photoOutlineMask = photoOutlineMask;
    }
}
