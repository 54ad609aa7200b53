/*
 * Page and action codes that statistics events pass to AppStatisticsUtil.onPageAction.
 */
package com.yr.statistics.enums;

/**
 * 统计的页面 / 动作编号
 */
public enum PageId {
    jy_ss,
    jy_tuijian,
    jy_xinren,
    jy_guanzhu,
    jctj_jctjtc,
    jctj_clickgb,
    jctj_clicksp,
    wd_ym,
    mz_ym,
    mz_clickkt,
    mbcc_ym,
    spbf_tctc,
    spbf_clikctxgd,
    spbf_clikcbanner,
    sf_spbf,
    sf_spbf_play
}
