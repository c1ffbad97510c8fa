/*
 * Gathers the parsed parts of one word, such as labels, a string, a constant, hardware and
 * software operands and variables, and records in mTypeList the order in which they were set. Each
 * part setter appends its tag, while setmOp, setmLabelNum and setmModregString add none.
 * getWordLen counts the parts.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseLog.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表一个单词
 */
public class WordBean {
	private static final String TAG = WordBean.class.getSimpleName();
	private String mOp;//操作符（任何单词可能都存在操作符）
	private String mString;	//存在字符串的情况
	private List<String> mVar = new ArrayList<String>();	//变量空间中的数据
	/**
	 * -999 marks no constant; the default 0 is not that mark, so getWordLen counts a constant
	 * until setmConst(-999) is called.
	 */
	private int mConst;	//常数情况存在
	private List<String> mArg = new ArrayList<String>();	//存在的软件变量
	private List<String> mModreg = new ArrayList<String>();		//存在的硬件变量
	private int mLabelNum;
	private ArrayList<String> mLabelList = new ArrayList<String>();	//存在的label信息
	
	private String mModregString;
	
	/**
	 * One tag per setter call in call order, so a label followed by two variables reads label,
	 * var, var.
	 */
	private List<String> mTypeList = new ArrayList<String>();	//存在的参数顺序
	
	public List<String> getmTypeList() {
		return mTypeList;
	}
	
	public int getmLabelNum() {
		return mLabelNum;
	}

	public void setmLabelNum(int mLabelNum) {
		this.mLabelNum = mLabelNum;
	}

	public ArrayList<String> getmLabelList() {
		return mLabelList;
	}

	public void setmLabel(String labelString) {
		mLabelList.add(labelString);
		mTypeList.add("label");
	}

	public String getmOp() {
		return mOp;
	}

	public void setmOp(String mOp) {
		this.mOp = mOp;
	}

	public String getmString() {
		return mString;
	}

	public void setmString(String mString) {
		this.mString = mString;
		mTypeList.add("string");
	}

	public int getmConst() {
		return mConst;
	}

	public void setmConst(int mConst) {
		this.mConst = mConst;
		//-999表示没有常数
		if(mConst != -999){
			mTypeList.add("const");
		}
	}

	public List<String> getmModreg() {
		return mModreg;
	}

	public void setmModreg(int mModreg) {
		this.mModreg.add(mModreg + "");
		mTypeList.add("modreg");
	}

	public List<String> getmVar() {
		return mVar;
	}

	public void setmVar(String mVar) {
		this.mVar.add(mVar);
		mTypeList.add("var");
	}

	public List<String> getmArg() {
		return mArg;
	}

	public void setmArg(String mArg) {
		this.mArg.add(mArg);
		mTypeList.add("arg");
	}
	
	public String getmModregString() {
		return mModregString;
	}

	public void setmModregString(String mModregString) {
		this.mModregString = mModregString;
	}

	public String getString(){
		return "mLabel = " + mLabelList.size() + ",mOp = " + mOp + ",mString = " + mString + ",mConst = " + mConst +  
				",mModreg = " + mModreg + ",mVar = " + mVar + ",mArg = " + mArg + ",mLabelNum = " + mLabelNum;
	}
	
	/**
	 * Sums the labels, one for a non-null string, the variables, one unless the constant is -999,
	 * and the hardware and software operands; one label, constant 5 and two variables give 4.
	 */
	public int getWordLen(){
		int len = 0;
		if(mLabelList.size() != 0){
			len += mLabelList.size();
		}
		if(mString != null){
			len ++;
		}
		if(mVar != null){
			len += mVar.size();
		}
		if(mConst != -999){
			len ++;
		}
		if(mModreg.size() != 0){
			len += mModreg.size();
		}
		if(mArg.size() > 0){
			len += mArg.size();
		}
		Logger.i(TAG,"getWordLen() mLabel = " + mLabelList.size() + 
				",mString = " + mString + ",mConst = " + mConst +  
				",mModreg = " + mModreg + ",mVar = " + mVar + 
				",mArg = " + mArg + ",len = " + len);
		if(mTypeList.size() != 0){
			Logger.i(TAG, "wordBean.getmTypeList().get(0) = " + mTypeList.get(0));
		}
		return len;
	}
}
