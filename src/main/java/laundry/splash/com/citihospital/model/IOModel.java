/*
 * Holds one day's intake and output by shift as strings: three intake values, three output values,
 * their two totals, three per-shift balances and three remarks. Nothing here derives one value
 * from another, so setting a shift value does not change inTotal, outTotal or any balance. The
 * class is Serializable with no serialVersionUID, so changing its fields breaks older serialized
 * copies.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * The intake/output shift totals of one day. Gson fills it, so the field names are the JSON keys.
 */
public class IOModel implements Serializable {
    /**
     * For example, after setInEightTwo("500") and setOutEightTwo("200"), getBalEightTwo() still
     * returns whatever was last set or deserialized, not "300". A caller that wants the balance
     * must parse both values and subtract.
     */
    private String id, createdDate, inEightTwo, inTwoEight, inEightEight, outEightTwo, outTwoEight, outEightEight, inTotal, outTotal, balEightTwo, balTwoEight, balEightEight, inRemark, outRemark, inOutRemark;

    public String getId() {
        return id;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getInEightTwo() {
        return inEightTwo;
    }

    public void setInEightTwo(String inEightTwo) {
        this.inEightTwo = inEightTwo;
    }

    public String getInTwoEight() {
        return inTwoEight;
    }

    public void setInTwoEight(String inTwoEight) {
        this.inTwoEight = inTwoEight;
    }

    public String getInEightEight() {
        return inEightEight;
    }

    public void setInEightEight(String inEightEight) {
        this.inEightEight = inEightEight;
    }

    public String getOutEightTwo() {
        return outEightTwo;
    }

    public void setOutEightTwo(String outEightTwo) {
        this.outEightTwo = outEightTwo;
    }

    public String getOutTwoEight() {
        return outTwoEight;
    }

    public void setOutTwoEight(String outTwoEight) {
        this.outTwoEight = outTwoEight;
    }

    public String getOutEightEight() {
        return outEightEight;
    }

    public void setOutEightEight(String outEightEight) {
        this.outEightEight = outEightEight;
    }

    public void setInTotal(String inTotal) {
        this.inTotal = inTotal;
    }

    public void setOutTotal(String outTotal) {
        this.outTotal = outTotal;
    }

    /**
     * Balances are strings, so a negative balance such as "-150" is kept as text and must be
     * parsed before it can be compared.
     */
    public String getBalEightTwo() {
        return balEightTwo;
    }

    public void setBalEightTwo(String balEightTwo) {
        this.balEightTwo = balEightTwo;
    }

    public String getBalTwoEight() {
        return balTwoEight;
    }

    public void setBalTwoEight(String balTwoEight) {
        this.balTwoEight = balTwoEight;
    }

    public String getBalEightEight() {
        return balEightEight;
    }

    public void setBalEightEight(String balEightEight) {
        this.balEightEight = balEightEight;
    }

    /**
     * Three separate remark fields cover intake, output and the combined chart, and each stays
     * null until it is set.
     */
    public String getInRemark() {
        return inRemark;
    }

    public void setInRemark(String inRemark) {
        this.inRemark = inRemark;
    }

    public String getOutRemark() {
        return outRemark;
    }

    public void setOutRemark(String outRemark) {
        this.outRemark = outRemark;
    }

    public String getInOutRemark() {
        return inOutRemark;
    }

    public void setInOutRemark(String inOutRemark) {
        this.inOutRemark = inOutRemark;
    }
}
