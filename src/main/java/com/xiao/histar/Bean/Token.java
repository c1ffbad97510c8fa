/*
 * Accumulates the encoded bytes of one assembled instruction as a list of field writes, each
 * giving a byte position, bit shift, mask and value, together with variable references and jump
 * labels. add_byte, add_word and add_bytes append writes; fixup_var_byte and fixup_jump rewrite
 * them once a value is known; get_token_bits folds all writes into a byte list. That byte list is
 * cached, and every mutator empties the cache so the next read rebuilds it. An out-of-range value
 * clears the valid flag instead of throwing, so callers check isVaild after building.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseLog.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：单字实体类，对应单个汇编代码
 */

public class Token {
	private static final String TAG = Token.class.getSimpleName();
	// byte范围 0-255
	public static int MIN_BYTE = 0;
	public static int MAX_BYTE = 0xff;
	// 有符号byte范围
	public static int MIN_SBYTE = -127;
	public static int MAX_SBYTE = 127;
	// short范围
	public static int MIN_WORD = -32767;
	public static int MAX_WORD = 32767;
	
	/**
	 * Starts true in the two-argument constructor and is only ever set false afterwards; the
	 * no-argument constructor leaves it false and every list null.
	 */
	private boolean vaild;
	private String err;			//结尾标记类型
	private String type;		//类型
	
	private List<TokenInfo> token_info;
	private List<VarInfo> var_info;
	private List<Jump> jump_label;
	
	/**
	 * Bytes built by get_token_bits, each held as a decimal string; an empty list means the cache
	 * must be rebuilt.
	 */
	private List<String> cached_bits;
	/**
	 * Private and never assigned in this class, so it stays null and does not stop get_token_bits
	 * from rebuilding.
	 */
	private String binary_file;

	public Token(){
		
	}
	/**
	 * 
	 * @param type	字节的类型
	 * @param err	结尾标记
	 */
	public Token(String type,String err){
		this.type = type;
		this.err = err;
		this.vaild = true;
		
		token_info = new ArrayList<TokenInfo>();
		var_info = new ArrayList<VarInfo>();
		jump_label = new ArrayList<Jump>();
		initCaChe();
	}
	
	/**
	 * 添加单个字节数据
	 * @param place 字节位置
	 * @param value	单个字节的值
	 */
	public void add_byte(int place,int value){
		if ( ! ( value >= MIN_BYTE && value <= MAX_BYTE ) ){
			this.vaild = false;
		}else{
			Logger.i(TAG,"add_byte() value = " + value);
			add_bytes(place, MIN_BYTE, MAX_BYTE, value);
		}
	}
	
	/**
	 * 字节参数添加成单字节
	 * @param place
	 * @param shift
	 * @param mask
	 * @param value
	 */
	public void add_bytes(int place,int shift,int mask,int value){
		Logger.i(TAG,"add_bytes()  " + place + "," + shift + "," + mask + "," + value);
		//加入到单字符匹配列表中
		token_info.add(new TokenInfo(place, shift, mask, value));  //位置，移位，掩码，值

		initCaChe();
	}
	
	/**
	 * 重置缓存
	 */

	private void initCaChe(){
		cached_bits = new ArrayList<String>();
	}
	
	/**
	 * 关键控制字加入单字节列表
	 * @param place
	 * @param value
	 */
	public void add_word(int place,int value){
		Logger.i(TAG,"> = " + (value > MAX_WORD) + ",< = " + (value < MIN_WORD));
		
		if(value >= MIN_WORD && value <= MAX_WORD){
			// 拆分为高8位和低8位
			token_info.add(new TokenInfo(place, 0, 0xff, (value >> 8) & 0xff));
			token_info.add(new TokenInfo(place + 1, 0, 0xff, value & 0xff));
		}else{
			this.vaild = false;
		}
		initCaChe();
	}
	
	/**
	 * 设定条件跳转
	 * @param place
	 * @param label
	 * @param shortable
	 */

	public void set_jump_label(int place,String label,boolean shortable){
		Logger.i(TAG,"set_jump_label() name = " + label);
		Jump jump = new Jump(place, label, shortable);
		jump_label.add(jump);
		initCaChe();
	}
	
	/**
	 * 设置命名空间变量
	 * @param place
	 * @param va
	 * @param vname
	 */

	public void add_vname(int place,int va,String vname){
		Logger.i(TAG,"add_vname() index = " + place + ",space = " + va + ",name = " + vname);
		var_info.add(new VarInfo(place, va, vname));
		initCaChe();
	}

	public boolean isVaild() {
		return vaild;
	}

	public List<TokenInfo> getToken_info() {
		return token_info;
	}

	public List<VarInfo> getVar_info() {
		return var_info;
	}

	public List<Jump> getJump_label() {
		return jump_label;
	}

	public String getErr() {
		return err;
	}

	public String getType() {
		return type;
	}
	
	public List<String> getCached_bits() {
		return cached_bits;
	}

	public String getBinary_file() {
		return binary_file;
	}
	
	/**
	 * Adds value to the value last written at place, e.g. a stored 0x10 plus 5 gives 0x15, and
	 * replaces that write with a full-byte write, dropping its original shift and mask. Does
	 * nothing if no write targets place; a sum outside 0..255 only marks the token invalid.
	 */
	public void fixup_var_byte(int place,int value){
		int i = find_index(place);
		Logger.i(TAG,"fixup_var_byte() index = " + place + ",value = " + value + ",i = "+ i);
		if(i == -1)return;
		Logger.i(TAG,"fixup_var_byte() va = " + token_info.get(i).getFirNum() + ","
				+ token_info.get(i).getSecNum() + "," + token_info.get(i).getTirNum() + "," + token_info.get(i).getFourNum());
		
		int number = value + token_info.get(i).getFourNum();
		if(number >= MIN_BYTE && number <= MAX_BYTE){
			Logger.i(TAG, "fixup_var_byte() i = " + i + ",size = " + token_info.size());
			TokenInfo task = new TokenInfo(place, 0, 0xff, number);
			token_info.set(i, task);
			Logger.i(TAG,"fixup_var_byte() index = " + place + ",new_number = " +  number);
			
			initCaChe();
		}else{
			this.vaild = false;
		}
	}
	
	/**
	 * Keeps overwriting result, so it returns the index of the last write targeting place, or -1
	 * when none does.
	 */
	private int find_index(int place){
		int result = -1;
		
		for(int i = 0 ; i < token_info.size() ; i++){
			TokenInfo task = token_info.get(i);
			if(task.firNum == place){
				result = i;
			}
		}
		
		return result;
	}
	
	/**
	 * Builds the byte list when the cache is empty; the length is one more than the highest
	 * written position and at least 1.
	 */
	public int get_byte_len(){
		if(cached_bits.size() == 0){
			return get_token_bits().size();
		}else{
			return cached_bits.size();
		}
	}
	
	/**
	 * The list always starts with a zero byte, grows with zero bytes up to each write's position,
	 * and applies writes in insertion order. Example: writes (0,4,1,1) then (2,0,0xff,0x12) give
	 * 16, 0, 18.
	 */
	public List<String> get_token_bits(){
		if(cached_bits.size() == 0 && binary_file == null){
			initCaChe();
			cached_bits.add("0");
			Logger.i(TAG,"get_token_bits() token_info.size() = " + token_info.size());
			for(int i = 0,i_num = 1 ; i < token_info.size() ; i++){
				TokenInfo operator = token_info.get(i);
				
				// i_num tracks the current list size, so padding only adds the positions still
				// missing.
				while(operator.getFirNum() + 1 > i_num){
					Logger.i(TAG,"get_token_bits() 111 ");
					cached_bits.add("0");
					i_num ++;
				}
				String bits_str = cached_bits.get(operator.getFirNum());
				int work = Integer.parseInt(bits_str);
				Logger.i(TAG,"get_token_bits() work = " + work);
				
				// Clears the masked field first so bits from an earlier write to the same field do
				// not survive the new value.
				work = work & ~(operator.getTirNum() << operator.getSecNum());
				Logger.i(TAG,"get_token_bits()1111 work = " + work);
				work = work | ((operator.getFourNum() & operator.getTirNum()) << operator.getSecNum());
				Logger.i(TAG,"get_token_bits()2222 work = " + work);
				Logger.i(TAG,"get_token_bits() tokenInfo.getFirNum() = " + operator.getFirNum() + 
						",work = " + work);
				
				cached_bits.set(operator.getFirNum(), work + "");
				for(int q = 0 ; q < cached_bits.size() ; q ++){
					Logger.i(TAG,"get_token_bits() cached_bits = " + cached_bits.get(q));
				}
			}
		}
		return cached_bits;
	}
	
	/**
	 * Rewrites the offset of the first jump; shortable true stores it as a two-byte word, false as
	 * one byte. Requires a jump label and a write at its index, otherwise the list access throws.
	 */
	public void fixup_jump(boolean shortable,int number){
		Logger.i(TAG,"fixup_jump() offset = " + number + ",big = " + shortable);
		
		int index = jump_label.get(0).getIndex();
		String name = jump_label.get(0).getName();
		
		// A change of form is detected against the recorded flag; changing to the one-byte form
		// marks the token invalid. The byte at the index is replaced by a word, bit 4 of byte 0 is
		// set and the new form is recorded.
		if(shortable != jump_label.get(0).isFlag()){
			if(!shortable){ //不能由双字节改回单字节
				this.vaild = false;
			}
			token_info.remove(find_index(index));	//去除Byte
			add_bytes(0, 4, 1, 1);					//第0字节的第4位置1
			add_word(index, number); 			//添加为双字节
			jump_label.set(0, new Jump(index, name, shortable));
		}else{
			if(shortable){
				token_info.remove(find_index(index));
				token_info.remove(find_index(index + 1));
				add_word(index, number);
			}else{
				token_info.remove(find_index(index));
				if(number < 0){
					// 负偏移量转为无符号字节
					number = number + 256;
				}
				add_byte(index, number);
			}
		}
		initCaChe();
	}
	
	/**
	 * One write; the constructor takes position, shift, mask and value in that order, as add_bytes
	 * passes them.
	 */
	public class TokenInfo{
		private int firNum;
		private int secNum;
		private int tirNum;
		private int fourNum;
		
		public TokenInfo(int firNum,int secNum,int tirNum,int fourNum){
			this.firNum = firNum;
			this.secNum = secNum;
			this.tirNum = tirNum;
			this.fourNum = fourNum;
		}
		
		public int getFirNum(){
			return firNum;
		}
		
		public int getSecNum(){
			return secNum;
		}
		
		public int getTirNum(){
			return tirNum;
		}
		
		public int getFourNum(){
			return fourNum;
		}
	}
	
	public class VarInfo{
		private int place;
		private int space;
		private String name;
		
		public VarInfo(int place,int space,String name){
			this.place = place;
			this.space = space;
			this.name = name;
		}
		
		public int getPlace(){
			return place;
		}
		
		public int getSpace(){
			return space;
		}
		
		public String getName(){
			return name;
		}
	}
	
	/**
	 * flag holds the form passed to set_jump_label; fixup_jump compares it with the requested form
	 * to detect a change between one-byte and two-byte offsets.
	 */
	public class Jump{
		private String name;
		private boolean flag;
		private int index;
		
		public Jump() {
			
		}
		public Jump(int index,String name,boolean flag){
			this.index = index;
			this.name = name;
			this.flag = flag;
		}
		
		public String getName(){
			return name;
		}
		
		public int getIndex(){
			return index;
		}

		public boolean isFlag() {
			return flag;
		}
		
	}
}
