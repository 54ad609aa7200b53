package com.yr.agora.been;

/**
 * What the gift animation shows: the SVGA animation, the gift image, the tip, the sender and
 * receiver names and the number.
 */
public class GiftAnimationParamBean {
    private String sVagUrl;
    private String ImgUrl;
    private String Tip;
    private String Name;
    private String Toname;
    private int Number;

    public String getsVagUrl() {
        return sVagUrl;
    }

    public void setsVagUrl(String sVagUrl) {
        this.sVagUrl = sVagUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getToname() {
        return Toname;
    }

    public void setToname(String toname) {
        Toname = toname;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }
}
