/*
 * Untyped parameter bag for one block: three ints, three strings and a flag, defaulting to 0, null
 * and false. The block type decides how each slot is read, so saving and loading must use the same
 * slot mapping for a given type, or values end up in the wrong slot.
 */
package com.xiao.histar.Bean;

/**
 * The saved parameters of one program block; which one means what depends on the block type.
 */
public class ParSelectBean {

	private int par1;//选项下标或数值
	private int par2;
	private int par3;
	private String par4;//变量名、数值或字符串
	private String par5;
	private String par6;
	private boolean par7;//开关

	public int getPar1() {
		return par1;
	}
	public void setPar1(int par1) {
		this.par1 = par1;
	}
	public int getPar2() {
		return par2;
	}
	public void setPar2(int par2) {
		this.par2 = par2;
	}
	public int getPar3() {
		return par3;
	}
	public void setPar3(int par3) {
		this.par3 = par3;
	}
	public String getPar4() {
		return par4;
	}
	public void setPar4(String par4) {
		this.par4 = par4;
	}
	public String getPar5() {
		return par5;
	}
	public void setPar5(String par5) {
		this.par5 = par5;
	}
	public String getPar6() {
		return par6;
	}
	public void setPar6(String par6) {
		this.par6 = par6;
	}
	public boolean isPar7() {
		return par7;
	}
	public void setPar7(boolean par7) {
		this.par7 = par7;
	}
}
