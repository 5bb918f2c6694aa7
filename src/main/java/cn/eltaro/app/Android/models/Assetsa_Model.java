/*
 * Plain holder for six balance figures, each with a getter and setter. Nothing here links them, so
 * no code checks that the parts add up to balance.
 */
package cn.eltaro.app.Android.models;

public class Assetsa_Model {

	/**
	 * All amounts are doubles starting at 0.0, and binary floating point can carry rounding error:
	 * 0.1 + 0.2 gives 0.30000000000000004, so sums may need rounding when shown.
	 */
	private double balance;
	private double availableBalance;
	private double activeBalance;
	private double inactiveBalance;
	private double depositBalance;
	private double ordinaryBalance;

	
	
	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public double getActiveBalance() {
		return activeBalance;
	}

	public void setActiveBalance(double activeBalance) {
		this.activeBalance = activeBalance;
	}

	public double getInactiveBalance() {
		return inactiveBalance;
	}

	public void setInactiveBalance(double inactiveBalance) {
		this.inactiveBalance = inactiveBalance;
	}

	public double getDepositBalance() {
		return depositBalance;
	}

	public void setDepositBalance(double depositBalance) {
		this.depositBalance = depositBalance;
	}

	public double getOrdinaryBalance() {
		return ordinaryBalance;
	}

	public void setOrdinaryBalance(double ordinaryBalance) {
		this.ordinaryBalance = ordinaryBalance;
	}

}
