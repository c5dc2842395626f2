/*
 * Stores nine private values behind getter and setter pairs: branch and type strings, a boolean
 * special flag with a specialpath string, a sectionId, and paired vid and cw video paths and
 * images. No accessor derives, checks or combines anything, so each getter returns only what its
 * own setter stored, and unset strings read as null.
 */
package lanvetia.com.myapplication.bean;

public class PlayVideoBean {

    private String branch;
    private String type;
    /**
     * The boolean is read through isSpecial rather than a get method, and it is false until set.
     */
    private boolean special;
    private String specialpath;

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public String getSpecialpath() {
        return specialpath;
    }

    public void setSpecialpath(String specialpath) {
        this.specialpath = specialpath;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getVidVideoPath() {
        return vidVideoPath;
    }

    public void setVidVideoPath(String vidVideoPath) {
        this.vidVideoPath = vidVideoPath;
    }

    /**
     * These fields are declared after the accessors that use them; Java allows this, so the order
     * has no effect.
     */
    private String sectionId;
    private String vidVideoPath;

    public String getCwVideoPath() {
        return cwVideoPath;
    }

    public void setCwVideoPath(String cwVideoPath) {
        this.cwVideoPath = cwVideoPath;
    }

    private String cwVideoPath;

    public String getVidImage() {
        return vidImage;
    }

    public void setVidImage(String vidImage) {
        this.vidImage = vidImage;
    }

    public String getCwImage() {
        return cwImage;
    }

    public void setCwImage(String cwImage) {
        this.cwImage = cwImage;
    }

    private String vidImage;
    private String cwImage;
}
