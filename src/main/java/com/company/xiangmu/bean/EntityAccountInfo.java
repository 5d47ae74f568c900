/*
 * Holds two nullable Float amounts, balance and subsidy, each read and written through a plain
 * getter and setter pair.
 */
package com.company.xiangmu.bean;

public class EntityAccountInfo {

    private Float balance;
    private Float subsidy;

    public Float getBalance() {
        return balance;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
    }

    public Float getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(Float subsidy) {
        this.subsidy = subsidy;
    }
}
