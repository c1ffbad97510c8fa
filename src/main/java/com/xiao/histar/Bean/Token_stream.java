/*
 * Collects the tokens of a whole program along with its sections, labels, named and reserved
 * variable ranges, devices, version and size limits. Sections open with add_begin and close with
 * add_end; labels and tokens are accepted only while a suitable section is open, and the last
 * opened section decides where a token may go. Version, devices, limits and reserved ranges are
 * accepted only before the first section begins, since section_count never decreases. Rejected
 * calls return silently and record nothing.
 */
package com.xiao.histar.Bean;

import com.dorredor.BaseLog.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Token_stream {
	private static final String TAG = Token_stream.class.getSimpleName();
	private int sector_size = -1;
	private int section_count;
	private List<Token> token_stream;
	private List<String> current_sections;
	private List<String> download_type;
	private List<Breaks> section_breaks;
	private List<Arg> section_args;
	private int[] version;
	/**
	 * Upper bounds per space, indexed by the va argument of reserve_name_space; set_limits can
	 * only lower them.
	 */
	private int[] limits = {256,256,64,16,0x1000};
	private List<Space> name_space;
	private HashMap<String, String> labels;
	private List<String> devices;
	
	public Token_stream(){
		this.token_stream = new ArrayList<Token>();
		this.current_sections = new ArrayList<String>();
		this.download_type = new ArrayList<String>();
		this.section_breaks = new ArrayList<Breaks>();
		this.section_args = new ArrayList<Arg>();
		this.name_space = new ArrayList<Space>();
		this.labels = new HashMap<String, String>();
		this.version = new int[2];
		this.devices = new ArrayList<String>();
	}
	
	/**
	 * 记录总共有多少段，已经段的行号范围
	 * @param type
	 * @param modreg
	 * @param mask
	 * @param optflag
	 */
	public void add_begin(String type,int modreg,int mask,int optflag){
		Logger.i(TAG,"add_begin() type = " + type);
		//下载类型的段落
		if(type.equals("firmware") || type.equals("main") || type.equals("event")){
			// 已有未结束的段落时不允许开始新的下载段落
			if(this.current_sections.size() > 0){
				return;
			}
			// 与已有下载类型冲突时返回
			if(this.download_type.size() > 0){
				if((download_type.get(0).equals("main") || download_type.get(0).equals("event")) && type.equals("firmware")){
					return;
				}
				if(download_type.get(0).equals("firmware")){
					return;
				}
				if(type.equals("main")){
					for(int i = 0 ;  i < download_type.size() ; i ++){
						if(download_type.get(i).equals("main")){
							return;
						}
					}
				}
			}
			download_type.add(type);
			
		}
		Logger.i(TAG,"add_begin() type222 = " + type);
		//添加进现在的段落
		this.current_sections.add(type);
		//记录段落起始位置
		this.section_breaks.add(new Breaks(type, token_stream.size() ,-1));
		//记录段落参数
		this.section_args.add(new Arg(modreg, mask, optflag));
		//段落计数加一
		this.section_count++;
	}
	
	public void add_version(int major,int minor){
		//已有段落，返回
		if(this.section_count > 0){
			return;
		}
		this.version[0] = major;
		this.version[1] = minor;
	}
	
	/**
	 * 结束段落
	 * @param type
	 */
	public void add_end(String type){
		boolean flag = false;
		for(int i = 0 ; i < current_sections.size() ; i++){
			if(type.equals(current_sections.get(i))){
				flag = true;
			}
		}
		if(!flag){
			return;
		}
		for(int i = 0 ; i < section_breaks.size() ; i++){
			Breaks breaksTask = section_breaks.get(i);
			if(breaksTask.type.equals(type)){
				section_breaks.set(i, new Breaks(breaksTask.getType(), 
						breaksTask.getStart(), breaksTask.getEnd() == -1 ? token_stream.size() : breaksTask.getEnd()));
			}
		}
		current_sections.remove(type);
	}
	
	/**
	 * Names starting with ':' are local: the section count suffix, e.g. ':loop' in the third
	 * section becomes ':loop_3', keeps them apart across sections. The first definition wins, and
	 * the value is the index the next token will take.
	 */
	public void add_label(String name){
		//没有打开的段落，返回
		if(current_sections.size() == 0){
			return;
		}
		if(name.startsWith(":")){
			name = name + "_" +section_count;
		}
		if(labels.get(name) != null){
			return;
		}
		labels.put(name, token_stream.size() + "");
	}
	
	/**
	 * The last opened section governs placement: 'finish' only with no section open, 'binary' only
	 * inside firmware, 'data' and every other type only inside main or event. A local jump name
	 * gets the same suffix add_label uses, so it matches a label stored under the same section
	 * count.
	 */
	public void add_token(Token token,int place){
		String typeTmp = token.getType();
		Logger.i(TAG,"add_token() type = " + typeTmp);
		//判断下载模式
		if(typeTmp.equals("finish")){
			//界面没结束，返回
			if(current_sections.size() > 0){
				return;
			}
		}else if(typeTmp.equals("data")){
			if(current_sections.size() == 0){
				return;
			}
			String section = current_sections.get(current_sections.size() - 1);
			if(!(section.equals("main") || section.equals("event"))){
				return;
			}
		}else if(typeTmp.equals("binary")){
			if(current_sections.size() == 0){
				return;
			}
			if(!current_sections.get(current_sections.size() - 1).equals("firmware")){
				return;
			}
		}else{
			if(current_sections.size() == 0){
				return;
			}
			String section = current_sections.get(current_sections.size() - 1);
			if(!(section.equals("main") || section.equals("event"))){
				return;
			}
		}
		List<Token.Jump> jump_label = token.getJump_label();
		if(jump_label.size() != 0){
			if(jump_label.get(0).getName().startsWith(":")){
				// Jump has no setters, so a renamed copy replaces the first entry.
				jump_label.set(0, token.new Jump(
						jump_label.get(0).getIndex()
						,jump_label.get(0).getName() + "_" + section_count,
						jump_label.get(0).isFlag()));
			}
		}
		
		//place小于0时追加到末尾
		if(place < 0){
			Logger.i(TAG,"add_token() add ");
			token_stream.add(token);
		}else{
			// A non-negative place inserts and shifts later tokens; ArrayList throws if place
			// exceeds the stream size.
			token_stream.add(place, token);
		}
	}
	
	/**
	 * Unlike reserve_name_space, this checks neither the limits nor whether a section has begun.
	 */
	public void add_variable(int va,String name,int start,int count){
		if(name.equals("*")){
			name = "";
		}
		// A negative count is ignored; "*" stands for no name.
		if(count < 0){
			return;
		}
		name_space.add(new Space("data", name, start, count, va));
	}
	
	/**
	 * Each device adds three entries in the order name, model, number, so the list holds
	 * consecutive triples.
	 */
	public void add_device(String model,String name,int number){
		//已有段落，返回
		if(this.section_count > 0){
			return;
		}
		devices.add(name);
		devices.add(model);
		devices.add(number + "");
	}
	
	/**
	 * Accepts a range only before any section, with start >= 0, count > 0 and start + count within
	 * limits[va]; with the default 256 for space 0, start 250 and count 10 end at 260 and are
	 * rejected. va must be 0 to 4 to index limits.
	 */
	public void reserve_name_space(int va,int start,int count){
		if(this.section_count > 0){
			return;
		}
		if(start < 0 || count <= 0){
			return;
		}
		if(start + count > limits[va]){
			return;
		}
		//rsvd代表保留区
		name_space.add(new Space("rsvd", "", start, count, va));
	}
	
	/**
	 * model is "data" for entries from add_variable and "rsvd" for ranges from reserve_name_space.
	 */
	public class Space{
		private String model;
		private String name;
		private int start;
		private int length;
		private int space;
		
		public Space(String model,String name,int start,int length,int space){
			this.model = model;
			this.name = name;
			this.start = start;
			this.length = length;
			this.space = space;
		}
		
		public String getModel() {
			return model;
		}

		public String getName() {
			return name;
		}

		public int getStart() {
			return start;
		}

		public int getLength() {
			return length;
		}

		public int getSpace() {
			return space;
		}
		

		public void getString(){
			Logger.i(TAG,"Space() model = " + model + ",name = " + name + ",start = " + start
					+ ",length = " + length + ",space = " + space);
		}
	}
	
	/**
	 * end is -1 while the section is open, then the token count at add_end, so tokens from start
	 * to end-1 belong to it.
	 */
	public class Breaks{
		private String type;
		private int start;
		private int end;
		
		public Breaks(String type,int start,int end){
			this.type = type;
			this.start = start;
			this.end = end;
		}

		public String getType() {
			return type;
		}
		public int getStart() {
			return start;
		}
		public int getEnd() {
			return end;
		}
	}
	
	/**
	 * Holds the modreg, mask and optflag given to add_begin, at the same list index as the
	 * matching break.
	 */
	public class Arg{
		private int modreg;
		private int mask;
		private int value;
		
		public Arg(int modreg,int mask,int value){
			this.modreg = modreg;
			this.mask = mask;
			this.value = value;
		}

		public int getModreg() {
			return modreg;
		}

		public int getMask() {
			return mask;
		}

		public int getValue() {
			return value;
		}
	}

	public HashMap<String, String> getLabels() {
		return labels;
	}

	public List<Breaks> getSection_breaks() {
		return section_breaks;
	}

	public List<Arg> getSection_args() {
		return section_args;
	}

	public int[] getVersion() {
		return version;
	}

	public List<Space> getName_space() {
		return name_space;
	}

	public List<Token> getToken_stream() {
		return token_stream;
	}

	public int[] getLimits() {
		return limits;
	}

	public List<String> getDownload_type() {
		return download_type;
	}
	
	/**
	 * 设定限制
	 * @param va
	 * @param mo
	 * @param wa
	 * @param ro
	 * @param da
	 */
	public void set_limits(int va,int mo,int wa,int ro,int da){
		if(this.section_count > 0)return;
		
		int []limits = {va,mo,wa,ro,da};
		for(int i = 0 ; i < 5 ; i++){
			if( limits[i] < 0){
				limits[i] = 0;
			}else if(limits[i] > this.limits[i]){
				limits[i] = this.limits[i];
			}
		}
		this.limits = limits;
	}
}
