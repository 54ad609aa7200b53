/*
 * Holds the display text for one prize row: a prize amount string and a condition string, both set
 * in the constructor and read back through getters.
 */
package com.renbevo.mylive.ucenter.applyingoddess;

public class PrizeItem {
    private String prize;
    private String condition;
    private Boolean checked;

    public PrizeItem(String prize, String condition) {
        this.prize = prize;
        this.condition = condition;
    }

    public String getPrize() {
        return prize;
    }

    public Boolean getChecked() {
        return checked;
    }

    public String getCondition() {
        return condition;
    }

}
