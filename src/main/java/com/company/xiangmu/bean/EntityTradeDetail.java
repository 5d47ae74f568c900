/*
 * Holds one transaction record with getters and setters. Amounts are nullable Doubles, the
 * direction is a nullable Integer, and names, time and type are Strings. No field is validated,
 * and DataTradeDetail carries a list of these.
 */
package com.company.xiangmu.bean;

/**
 * 交易明细实体类
 */

public class EntityTradeDetail {

    private String consumption_merchant_name;
    /**
     * A Double wrapper, so an unset amount is null and unboxing it throws NullPointerException.
     */
    private Double consumption_amount;
    private String consume_time;
    /**
     * An Integer with no range check here, so any code values come from whoever fills the object.
     */
    private Integer consume_dir;
    private String consumption_type;
    private String consumption_terminal_name;
    /**
     * A balance kept on each record as a Double, separate from EntityAccountInfo's Float balance,
     * with no link between the two.
     */
    private Double account_balance;

    public String getConsumption_merchant_name() {
        return consumption_merchant_name;
    }

    public void setConsumption_merchant_name(String consumption_merchant_name) {
        this.consumption_merchant_name = consumption_merchant_name;
    }

    public Double getConsumption_amount() {
        return consumption_amount;
    }

    public void setConsumption_amount(Double consumption_amount) {
        this.consumption_amount = consumption_amount;
    }

    public String getConsume_time() {
        return consume_time;
    }

    public void setConsume_time(String consume_time) {
        this.consume_time = consume_time;
    }

    public Integer getConsume_dir() {
        return consume_dir;
    }

    public void setConsume_dir(Integer consume_dir) {
        this.consume_dir = consume_dir;
    }

    public String getConsumption_type() {
        return consumption_type;
    }

    public void setConsumption_type(String consumption_type) {
        this.consumption_type = consumption_type;
    }

    public String getConsumption_terminal_name() {
        return consumption_terminal_name;
    }

    public void setConsumption_terminal_name(String consumption_terminal_name) {
        this.consumption_terminal_name = consumption_terminal_name;
    }

    public Double getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(Double account_balance) {
        this.account_balance = account_balance;
    }
}
