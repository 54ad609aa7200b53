/*
 * Lists the selectable beauty adjustments. Each one has an integer type code, a Chinese name and
 * two mipmap icons, one for the unselected state and one for the selected state. The constant-name
 * prefixes match BeautyOptionTabEnum constants, but no field links an item to a tab, so the
 * grouping exists only in the naming.
 */
package com.yr.agora.dict;

import com.yr.agora.R;

public enum BeautyOptionTabItemEnum {

    /**
     * Declaration order sets the order of values() and has nothing to do with the type codes.
     * MeiBai comes first with code 4 and HongRun second with code 1, so ordinal() can never stand
     * in for getType().
     */
    JiChuMeiYan_MeiBai(4, "美白", R.mipmap.beauty_meiyan_meibai, R.mipmap.beauty_meiyan_meibai_hov),
    JiChuMeiYan_HongRun(1, "红润", R.mipmap.beauty_meiyan_hongrun, R.mipmap.beauty_meiyan_meibai_hov),
    JiChuMeiYan_MoPi(3, "磨皮", R.mipmap.beauty_meiyan_mopi, R.mipmap.beauty_meiyan_mopi_hov),
    MeiXing_ShouLian(6, "瘦脸", R.mipmap.beauty_meiyan_shoulian, R.mipmap.beauty_meiyan_shoulian_hov),
    MeiXing_DaYan(5, "大眼", R.mipmap.beauty_meiyan_dayan, R.mipmap.beauty_meiyan_dayan_hov),
    MeiXing_XiaoLian(7, "小脸", R.mipmap.beauty_meiyan_xiaolian, R.mipmap.beauty_meiyan_xiaolian_hov),
    MeiXing_ZhaiLian(11, "窄脸", R.mipmap.beauty_meiyan_zhailian, R.mipmap.beauty_meiyan_zhailian_hov),
    MeiXing_YuanYan(12, "圆眼", R.mipmap.beauty_meiyan_yuanyan, R.mipmap.beauty_meiyan_yuanyan_hov),
    WeiZengXing_ShouLianXing(26, "瘦脸型", R.mipmap.beauty_meiyan_shoulianxing, R.mipmap.beauty_meiyan_shoulianxing_hov),
    WeiZengXing_XiaBa(22, "下巴", R.mipmap.beauty_meiyan_xiaba, R.mipmap.beauty_meiyan_xiaba_hov),
    WeiZengXing_ETou(25, "额头", R.mipmap.beauty_meiyan_etou, R.mipmap.beauty_meiyan_etou_hov),
    WeiZengXing_PingGuoJi(35, "苹果肌", R.mipmap.beauty_meiyan_pingguoji, R.mipmap.beauty_meiyan_pingguoji_hov),
    WeiZengXing_ShouBiYi(20, "瘦鼻翼", R.mipmap.beauty_meiyan_shoubiyi, R.mipmap.beauty_meiyan_shoubiyi_hov),
    WeiZengXing_ChangBi(21, "长鼻", R.mipmap.beauty_meiyan_changbi, R.mipmap.beauty_meiyan_changbi_hov),
    WeiZengXing_CeLianLongBi(30, "侧脸隆鼻", R.mipmap.beauty_meiyan_celianlongbi, R.mipmap.beauty_meiyan_celianlongbi_hov),
    WeiZengXing_ZuiXing(23, "嘴型", R.mipmap.beauty_meiyan_zuixing, R.mipmap.beauty_meiyan_zuixing_hov),
    WeiZengXing_SuoRenZhong(24, "缩人中", R.mipmap.beauty_meiyan_suorenzhogn, R.mipmap.beauty_meiyan_suorenzhogn_hov),
    WeiZengXing_YanJu(27, "眼距", R.mipmap.beauty_meiyan_yanju, R.mipmap.beauty_meiyan_yanju_hov),
    WeiZengXing_YanJingJiaoDu(28, "眼睛角度", R.mipmap.beauty_meiyan_yanjingjiaodu, R.mipmap.beauty_meiyan_yanjingjiaodu_hov),
    WeiZengXing_KaiYanJiao(29, "开眼角", R.mipmap.beauty_meiyan_kaiyanjiao, R.mipmap.beauty_meiyan_kaiyanjiao_hov),
    WeiZengXing_LiangYan(31, "亮眼", R.mipmap.beauty_meiyan_liangyan, R.mipmap.beauty_meiyan_liangyan_hov),
    WeiZengXing_QuHeiYanQuan(32, "祛黑眼圈", R.mipmap.beauty_meiyan_quheiyanquan, R.mipmap.beauty_meiyan_quheiyanquan_hov),
    WeiZengXing_QuFaLingWen(33, "祛法令纹", R.mipmap.beauty_meiyan_qufalingwen, R.mipmap.beauty_meiyan_qufalingwen_hov),
    WeiZengXing_BaiYa(34, "白牙", R.mipmap.beauty_meiyan_baiya, R.mipmap.beauty_meiyan_baiya_hov),
    WeiZengXing_ShouQuangu(13, "瘦颧骨", R.mipmap.beauty_meiyan_shouegu, R.mipmap.beauty_meiyan_shouegu_hov),
    TiaoZheng_DuiBiDu(8, "对比度", R.mipmap.beauty_meiyan_duibidu, R.mipmap.beauty_meiyan_duibidu_hov),
    TiaoZheng_BaoHeDu(9, "饱和度", R.mipmap.beauty_meiyan_baohedu, R.mipmap.beauty_meiyan_baohedu_hov),
    TiaoZheng_RuiHua(14, "锐化", R.mipmap.beauty_meiyan_ruihua, R.mipmap.beauty_meiyan_ruihua_hov)
    ;

    /**
     * The 28 codes are all distinct but not contiguous; they run from 1 to 35 with gaps such as 2,
     * 10 and 15 to 19. A lookup has to compare getType() against each entry rather than index an
     * array.
     */
    private int type;
    private String name;
    /**
     * Comes from the third constructor argument, the plain icon name in each entry.
     */
    private int unSelectResId;
    /**
     * Comes from the fourth constructor argument, which is the _hov drawable in every entry.
     */
    private int selectResId;

    BeautyOptionTabItemEnum(int type, String name, int unSelectResId, int selectResId) {
        this.type = type;
        this.name = name;
        this.unSelectResId = unSelectResId;
        this.selectResId = selectResId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getUnSelectResId() {
        return unSelectResId;
    }

    public int getSelectResId() {
        return selectResId;
    }

}
