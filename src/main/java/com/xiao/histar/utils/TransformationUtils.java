/*
 * Turns a text program, one statement per line, into the byte stream for a device, returned as a
 * hex string and also saved as a bracketed decimal list. assemble() runs a fixed sequence: it
 * rebuilds the device and register tables, splits each line with getComponents and getWords, and
 * dispatches on the opcode to an assem_* method that builds a Token and appends it to the shared
 * Token_stream. Once every line is read, map_all_variables places named variables in three name
 * spaces and patches their address bytes, fixup_jumps resolves label offsets, and create_header
 * prefixes length, CRC and entry-point data. The tables, the token stream and the variable layout
 * live in instance fields, so each step depends on the ones before it.
 */
package com.xiao.histar.utils;

import android.util.Log;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.DimensionalBean;
import com.xiao.histar.Bean.RegisterBean;
import com.xiao.histar.Bean.Token;
import com.xiao.histar.Bean.Token_stream;
import com.xiao.histar.Bean.WordBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Each call to assemble works on the text given to the constructor and resets the device tables,
 * register map and token stream before parsing.
 */
public class TransformationUtils {
    private static final String TAG = TransformationUtils.class.getSimpleName();
    /**
     * Raw source text; assem_line splits it on "\n" and treats each piece as one statement.
     */
    private String strbuf;
    /**
     * Sentinel stored in each WordBean before parsing so that a line without a "$" constant can be
     * told apart; assem_spec_binary compares against it to detect an empty BINB line.
     */
    private int DEFAULT_CONST=-999;
    /**
     * Hardware slots keyed by a one-character hex digit. add_device checks a slot's letter here
     * before claiming it, and getSmodreg falls back to this list when the name before ':' is not
     * in mDevicesList.
     */
    List<DimensionalBean> mLocationList;
    /**
     * Model name to its register entries, built by initRegisters; getSmodreg looks up a device's
     * model here to turn a register name into an offset.
     */
    HashMap<String,List<RegisterBean>> mRegisterMap;
    /**
     * Name-to-device entries that getSmodreg searches first for the part before ':' in a %name:reg
     * operand; add_device appends user-named devices.
     */
    List<DimensionalBean> mDevicesList;
    /**
     * Collects tokens, labels, section breaks and variable declarations from the assem_* methods;
     * the later passes read it back for layout, jump resolution and the header.
     */
    private Token_stream token_stream;
    /**
     * Layout per name space, keyed by the space number as a string ("0", "1", "2"), filled by
     * map_all_variables from map_variables_in_space.
     */
    private HashMap<String,List<Map>> name_space_map=new HashMap<>();
    /**
     * Display grid size used by assem_spec_data_lcd: a row and column become row*14+column, and a
     * write may not run past 14*6 = 84 cells.
     */
    int ROW_LENGTH=14;
    int COL_LENGTH=6;

    /**
     * Only stores the text; no parsing happens until assemble runs.
     */
    public TransformationUtils(String strbuf){
        this.strbuf=strbuf;
    }

    /**
     * Rebuilds both device tables from the built-in entries and starts a fresh Token_stream, so a
     * second assemble call does not see tokens from the first. Each built-in motor is paired with
     * a motor_second entry in the next slot (motor-a at 3 with 4, motor-b at 8 with 9), the same
     * pairing add_device enforces for devices declared in the program.
     */
    private void initList(){
        mLocationList=new ArrayList<>();
        mLocationList.add(new DimensionalBean("c","index",12));
        mLocationList.add(new DimensionalBean("b","led",11));
        mLocationList.add(new DimensionalBean("e","timers",14));
        mLocationList.add(new DimensionalBean("d","devices",13));
        mLocationList.add(new DimensionalBean("f","cpu",15));
        mLocationList.add(new DimensionalBean("1","led",1));
        mLocationList.add(new DimensionalBean("0","tracker",0));
        mLocationList.add(new DimensionalBean("3","motor-a",3));
        mLocationList.add(new DimensionalBean("5","irrx",5));
        mLocationList.add(new DimensionalBean("4","motor_second",4));
        mLocationList.add(new DimensionalBean("7","irtx",7));
        mLocationList.add(new DimensionalBean("6","beeper",6));
        mLocationList.add(new DimensionalBean("9","motor_second",9));
        mLocationList.add(new DimensionalBean("8","motor-b",8));
        // Fixed names that %name:reg operands may use; they are already lower-case because
        // getSmodreg lowercases the operand before comparing.
        mDevicesList=new ArrayList<>();
        mDevicesList.add(new DimensionalBean("right_led","led",1));
        mDevicesList.add(new DimensionalBean("line_tracker1","tracker",0));
        mDevicesList.add(new DimensionalBean("_index","index",12));
        mDevicesList.add(new DimensionalBean("left_led","led",11));
        mDevicesList.add(new DimensionalBean("_cpu","cpu",15));
        mDevicesList.add(new DimensionalBean("_devices","devices",13));
        mDevicesList.add(new DimensionalBean("ir_transmitter1","irtx",7));
        mDevicesList.add(new DimensionalBean("ir_receiver1","irrx",5));
        mDevicesList.add(new DimensionalBean("right_motor","motor-a",3));
        mDevicesList.add(new DimensionalBean("left_motor","motor-b",8));
        mDevicesList.add(new DimensionalBean("sounder1","beeper",6));
        mDevicesList.add(new DimensionalBean("_timers","timers",14));
        mDevicesList.add(new DimensionalBean("_emails","emails",4));
        token_stream=new Token_stream();
    }

    /**
     * The order matters: the tables must exist before parsing because getSmodreg reads them,
     * variable addresses are patched before jumps are resolved, and the header comes last because
     * its length and CRC cover the finished token bytes.
     */
    public String assemble(){
        initList();
        initRegisters();
        assem_line(strbuf);
        map_all_variables();
        fixup_jumps();
        // The header is built twice, once as two-digit hex for the returned string and once as
        // decimal text for the saved list; each call recomputes it from the same token stream.
        String download = create_header(true);
        String head= Integer.toHexString(ConstantsUtils.TOKEN_DOWNLOAD_BYTE)+ Integer.toHexString(ConstantsUtils.TOKEN_VERSION_BYTE);
        head=head+ download;
        // get_token_bits yields each byte as decimal text, and getHexTotring turns it into two hex
        // digits, so a token with bytes "10" and "255" appends "0aff".
        for(int i=0;i<token_stream.getToken_stream().size();i++){
            List<String> bytes = token_stream.getToken_stream().get(i).get_token_bits();
            if (bytes.size()!=0){
                for (int j=0;j<bytes.size();j++){
                    head+=getHexTotring(bytes.get(j));
                }
            }
        }

        String download_header = create_header(false);
        // Second rendering: the same two lead bytes, the header and the token bytes as
        // comma-separated decimal inside square brackets.
        String download_bytes="["+ConstantsUtils.TOKEN_DOWNLOAD_BYTE+","+ConstantsUtils.TOKEN_VERSION_BYTE+",";
        download_bytes+=download_header+",";
        for(int i=0;i<token_stream.getToken_stream().size();i++){
            List<String> bytes = token_stream.getToken_stream().get(i).get_token_bits();
            if (bytes.size()!=0){
                for (int j=0;j<bytes.size();j++){
                    download_bytes+=bytes.get(j)+",";
                }
            }
        }
        // Drops the comma left after the last value; a comma always follows the header, so there
        // is one to drop even when no token has bytes.
        download_bytes=download_bytes.substring(0,download_bytes.length()-1)+"]";
        Logger.i(TAG, "assemble() download_bytes = " + download_bytes);
        // The decimal list is what TxtUtils.writeProgramData receives; the hex string is only
        // returned to the caller.
        TxtUtils.writeProgramData(download_bytes);
        return head;
    }

    /**
     * Parses a decimal byte value and renders it as lower-case hex padded to at least two digits:
     * "10" gives "a" and then "0a", "255" gives "ff". Values of 256 or more keep all their digits,
     * and non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    private String getHexTotring(String value){
        String hex = Integer.toHexString(Integer.parseInt(value));
        if (hex.length()==1){
            hex="0"+hex;
        }
        return hex;
    }

    /**
     * Processes the program one line at a time; each line yields at most one token or directive,
     * and a line whose opcode matches nothing produces no output.
     */
    private void assem_line(String input){
        String[] split = input.split("\n");
        for(int i=0;i<split.length;i++){
            String head = split[i];
            WordBean wordBean = getWords(head);
            Logger.i(TAG, "assem_line() WordBean = " + wordBean.getString());
            // A line counts as a label line only when it holds labels and the last label recorded
            // sat at component position 1, i.e. the line starts with ":name". All other lines,
            // including jumps that name a label as their target, go through opcode dispatch.
            if (wordBean.getmLabelList().size()==0 || wordBean.getmLabelNum()!=1){
                String op = wordBean.getmOp();
                if (op!=null){
                    // A trailing lower-case b or w selects byte or word width and is stripped
                    // before matching, so "movw" becomes "mov" with wide 1. Upper-case directives
                    // such as DATB or RESERVW do not match here because endsWith is
                    // case-sensitive. A suffixed op not listed below is dropped without output.
                    if (op.endsWith("b") || op.endsWith("w")){
                        int wide=0;
                        if (op.endsWith("w")){
                            wide=1;
                        }
                        op=op.substring(0,op.length()-1);
                        if (op.equals("mov")){
                            assem_move(wide,wordBean,null);
                        }else if(op.equals("dat")){
                            assem_data(wide,wordBean);
                        }else if(op.equals("not") || op.equals("dec") ||  op.equals("inc")){
                            assem_uni_math(op,wide,wordBean);
                        }else if(op.equals("add") || op.equals("sub") ||  op.equals("mul")
                                || op.equals("cmp")){
                            assem_basic_math(op,wide,wordBean);
                        }else if(op.equals("shl") || op.equals("shr") ||  op.equals("div") || op.equals("mod")){
                            assem_other_math(op,wide,wordBean);
                        }else if(op.equals("push") || op.equals("pop")) {
                            assem_stack(op,wide,wordBean);
                        }else if(op.equals("or") || op.equals("and") || op.equals("xor")){
                            // Logical ops ignore the width suffix and always assemble with width
                            // 0.
                            assem_other_math(op,0,wordBean);
                        }
                    }else if (op.equals("mova")){
                        assem_move(0,wordBean,"lcd");
                    }else if (op.equals("movtime")){
                        assem_move(1,wordBean,"time");
                    }else if (op.equals("conv") || op.equals("convl") || op.equals("convm") || op.equals("cmptime")){
                        assem_conv(op,wordBean);
                    }else if (op.equals("disable") || op.equals("enable")){
                        assem_event(op,wordBean);
                    }else if (op.equals("ret") || op.equals("dbnz") || op.equals("dsnz")){
                        // These pass an empty condition; dbnz and dsnz get condition value 7 in
                        // assem_jump, and ret never reads it.
                        assem_jump(op,"",wordBean);
                    }else if (op.equals("bra") || op.equals("bre") ||  op.equals("brne") || op.equals("brgr") ||
                            op.equals("brge") || op.equals("brl") ||  op.equals("brle") || op.equals("brz") || op.equals("brnz")){
                        // Strips "br" so the condition suffix remains: "brne" passes "ne", "bra"
                        // passes "a".
                        assem_jump("branch",op.substring(2),wordBean);
                    }else if (op.equals("suba") || op.equals("sube") ||  op.equals("subne") || op.equals("subgr") ||
                            op.equals("subge") || op.equals("subl") ||  op.equals("suble") || op.equals("subz") || op.equals("subnz")){
                        // Strips "sub": "subgr" passes "gr". subb and subw never reach here
                        // because the width branch above takes any op ending in b or w.
                        assem_jump("sub",op.substring(3),wordBean);
                    }else if (op.equals("stop") || op.equals("bitset") || op.equals("bitclr")){
                        assem_misc(op,wordBean);
                    }else if (op.equals("or") || op.equals("and") || op.equals("xor")){
                        assem_other_math(op,0,wordBean);
                    }else if (op.equals("DATB") || op.equals("DATW")){
                        // Passes the width letter: "DATB" gives "B", "DATW" gives "W".
                        assem_spec_data(op.substring(3),wordBean);
                    }else if (op.equals("DATA")){
                        assem_spec_data_lcd(op.substring(3),wordBean);
                    }else if (op.equals("BINB") ){
                        assem_spec_binary(op.substring(3),wordBean);
                    }else if (op.length()==7 && op.substring(0,6).equals("RESERV")){
                        assem_spec_reserve(op.substring(6),wordBean);
                    }else if (op.equals("BEGIN") || op.equals("END")){
                        assem_spec_begin_end(op,wordBean);
                    }else if (op.equals("VERSION")){
                        assem_spec_version(wordBean);
                    }else if (op.equals("LIMITS")){
                        assem_spec_limits(wordBean);
                    }else if (op.equals("DEVICE")){
                        assem_spec_device(wordBean);
                    }else if (op.equals("INSERT")){
                        assem_spec_insert(wordBean);
                    }else if (op.equals("FINISH")){
                        assem_spec_finish(wordBean);
                    }
                }
            }else {
                assem_spec_label(wordBean.getmLabelList(),wordBean);
            }
        }
    }

    /**
     * Classifies each component by its first character and fills a WordBean. The constant starts
     * as DEFAULT_CONST so a missing "$" value stays recognisable. num counts the components taken
     * so far; when a label is stored its position is recorded, which assem_line uses to recognise
     * label lines.
     */
    private WordBean getWords(String input){
        WordBean wordBean=new WordBean();
        wordBean.setmConst(DEFAULT_CONST);
        List<String> strs = getComponents(input);
        int num=0;
        int modreg;
        for(int i=0;i<strs.size();i++){
            String s=strs.get(i).trim();
            if (s.startsWith("#")){
                break;
            }else if (s.startsWith(":")){
                num++;
                // Labels lose their leading ':'; a label written "::name" is stored as ":name",
                // which assem_jump treats as a global target.
                wordBean.setmLabel(s.substring(1));
                wordBean.setmLabelNum(num);
            }else if (s.startsWith("'")&& s.endsWith("'") || s.startsWith("\'")&& s.endsWith("\'")){
                // Only quoted runs with at least one character between the quotes become the
                // string; an empty pair '' is skipped and not counted in num.
                if (s.length()>2){
                    num++;
                    wordBean.setmString(s.substring(1,s.length() - 1));
                }
            }else if (s.startsWith("$")){
                Log.i(TAG, "getWords() s = " + s);
                int num1=DEFAULT_CONST;
                if (s.length()==4 && s.substring(1,2)=="'" && s.substring(3,4)=="'"){
                    num1=HexUtils.strToDecimal(s.substring(2,3));
                }else {
                    // Everything after "$" goes to getNum; a value getNum cannot parse throws
                    // NumberFormatException and ends the whole assemble call.
                    num1 = getNum(s.substring(1));
                }
                Log.i(TAG, "getWords() num = " + num1);
                num++;
                wordBean.setmConst(num1);
            }else if (s.startsWith("%")){
                // Register operands keep both the resolved number and the raw text after "%",
                // which the math and stack encoders compare against "acc".
                modreg = getSmodreg(s.substring(1));
                num++;
                wordBean.setmModreg(modreg);
                wordBean.setmModregString(s.substring(1));
                Log.i(TAG, "getWords() modreg = " + modreg);
            }else if (s.startsWith(":")){
                num++;
                wordBean.setmLabel(s.substring(1));
                wordBean.setmLabelNum(num);
            }else if(s.startsWith("@")){
                num++;
                wordBean.setmVar(s.substring(1));
            }else  if (!checkObjAllFieldsIsNull(wordBean) && wordBean.getmOp()==null) {
                Log.i(TAG, "getWords() op = " + s);
                num++;
                wordBean.setmOp(s);
            }else {
                Log.i(TAG, "getWords() arg = " + s);
                num++;
                wordBean.setmArg(s);
            }
        }
        return wordBean;
    }

    /**
     * Parses a constant: a quoted character goes to HexUtils.strToDecimal, a "/2" suffix sends the
     * digits before it to HexUtils.toD with radix 2, the "/10" and "/16" suffixes send the digits
     * before them to HexUtils.toD, and anything else must be a decimal integer for
     * Integer.parseInt. For example "$101/2" sends "101" with radix 2, and "$-5" gives -5.
     */
    private int getNum(String snum){
        int num=DEFAULT_CONST;
        if (snum.startsWith("'") && snum.endsWith("'")){
            num=HexUtils.strToDecimal(snum.substring(1,snum.length()-1));
        }else if (snum.endsWith("/2")){
            num=HexUtils.toD(snum.substring(0,snum.length()-2),2);
        }else if (snum.endsWith("/10") || snum.endsWith("/16")){
            num=HexUtils.toD(snum.substring(0,snum.length()-3),16);
        }else {
            num=Integer.parseInt(snum);
        }
        Logger.i(TAG, "getNum() snum = " + snum + ",num = " + num);
        return num;
    }

    /**
     * Resolves a register operand to a number. Two hex digits are converted directly. The form
     * name:reg looks up the lower-cased name first in mDevicesList, then in mLocationList, to get
     * the model and slot, then finds reg in that model's register list either by register name
     * (its offset) or as a hex digit. The result is offset + slot*16: a device in slot 3 with a
     * register at offset 2 gives 2 + 48 = 50. Any failure returns -1.
     */
    private int getSmodreg(String snum){
/****************************************************************************************************

reg - register:   ee =: %##           (Figure 2 register assignments)
                  ee =: %ll:##        (full ll device)
                  ee =: %label:#      (indexed ll device)

****************************************************************************************************/
        int modreg=-1;
        if (snum.length()==2 && HexUtils.hexdigits.indexOf(snum.substring(0,1))!=-1 && HexUtils.hexdigits.indexOf(snum.substring(1,2))!=-1){
            modreg=HexUtils.strToDecimal(snum);
        }else if (snum.indexOf(":")!=-1){
            String[] split = snum.toLowerCase().split(":", 2);
            // Splitting with limit 2 keeps any further ':' in the register part, and a trailing
            // ':' yields an empty second part rather than a shorter array.
            if (split.length!=2){
                return modreg;
            }
            int num=0;
            String type="";
            boolean found=false;
            for(int i=0;i<mDevicesList.size();i++){
                DimensionalBean bean = mDevicesList.get(i);
                Logger.i(TAG, "getSmodreg() part[0] = " + split[0] + ",bean.getmLetter() = " + bean.getmLetter());
                if (split[0].equals(bean.getmLetter())){
                    type=bean.getmModel();
                    num=bean.getmNum();
                    found=true;
                    break;
                }
            }
            // The location table is the fallback, so an operand may also name a slot by its
            // letter, e.g. "3:reg" resolves through the motor-a entry in slot 3.
            if (!found){
                for(int i=0;i<mLocationList.size();i++){
                    DimensionalBean bean = mLocationList.get(i);
                    if (split[0].equals(bean.getmLetter())){
                        type=bean.getmModel();
                        num=bean.getmNum();
                        break;
                    }
                }
            }
            List<RegisterBean> regs = mRegisterMap.get(type);
            // An unknown name leaves type empty and num 0; if the register map has no entry for
            // that model, the result is -1.
            if (regs==null) return modreg;
            // The loop does not stop at the first match, so when several entries match the last
            // one decides; for a hex-digit register every entry matches and each gives the same
            // value.
            for(int i=0;i<regs.size();i++){
                RegisterBean bean = regs.get(i);
                int hashIndex=0;
                if (split[1].equals(bean.getmType())){
                    hashIndex=bean.getmOffset();
                }else if("0123456789abcdef".indexOf(split[1])!=-1){
                    hashIndex= HexUtils.strToDecimal(split[1]);
                }else {
                    continue;
                }
                modreg=hashIndex + (num << 4);
            }

        }
        return modreg;
    }

    /**
     * Parses ConstantsUtils.registers, one model per line in the shape
     * 'model':{'type':(offset,length);...}. The key is the text between the first and last single
     * quote before the first ':', and each ';'-separated entry becomes a RegisterBean. A malformed
     * line throws and ends assemble; a repeated model name replaces the earlier list.
     */
    private void initRegisters() {
        mRegisterMap = new HashMap<>();
        String[] strings = ConstantsUtils.registers.split("\n");
        for (int i=0;i<strings.length;i++){
            String s = strings[i];
            String[] split = s.split(":");
            String key=split[0].substring(split[0].indexOf("'")+1,split[0].lastIndexOf("'"));
            String result1 = s.substring(s.indexOf("{") + 1, s.lastIndexOf("}"));
            String[] split1 = result1.split(";");
            List<RegisterBean> beanList =new ArrayList<>();
            for (int j=0;j<split1.length;j++){
                String[] split2 = split1[j].split(":");
                int kIndex1 = split2[0].indexOf("'");
                int kIndex2 = split2[0].lastIndexOf("'");
                String kType=split2[0].substring(kIndex1+1,kIndex2);
                String[] split3 = split2[1].split(",");
                int vIndex1 = split3[0].indexOf("(");
                // The offset is the text after '(' in the first comma part and the length the text
                // before ')' in the second, both trimmed so spaces around the numbers are allowed.
                int vOffset=Integer.parseInt(split3[0].substring(vIndex1+1).trim());
                int vIndex2 = split3[1].indexOf(")");
                int vLength=Integer.parseInt(split3[1].substring(0,vIndex2).trim());
                beanList.add(new RegisterBean(kType,vOffset,vLength));
            }
            mRegisterMap.put(key, beanList);
        }
    }

    private List<String> getComponents(String line){
        List<String> result = new ArrayList<>();
        String nbuf = "";
        String comp_quote="";
        boolean is_slash=false;
        for(int i=0;i<line.length();){
            int j=i+1;
            String c=line.substring(i,j);
            i=j;
            // The character after a backslash is appended literally, and the escape ends after
            // that one character.
            if (is_slash){
                nbuf+=c;
                is_slash=false;
            }else if (!comp_quote.isEmpty() && c.equals("\\")){
                is_slash=true;
            }else if ("#".equals(c) && comp_quote.isEmpty()) {
                break;
            }else if (comp_quote.isEmpty() && "\'".equals(c)) {
                nbuf+=c;
                comp_quote=c;
            }else if (!comp_quote.isEmpty() && c.equals(comp_quote)){
                nbuf+=c;
                comp_quote="";
            }else if (comp_quote.isEmpty() && (c.trim().isEmpty() || c.equals("\t") || c.equals(","))) {
                if (!nbuf.equals("")){
                    result.add(nbuf);
                }
                nbuf="";
            }else {
                nbuf+=c;
            }
        }
        // Flushes the last component, since a line need not end with a separator.
        if (!nbuf.equals("")){
            result.add(nbuf);
        }
        Logger.i(TAG, "getComponents() components = " + result.toString() + ",size = " + result.size());
        return result;
    }

    /**
     * Reads every field declared by the object's own class (not inherited ones) through reflection
     * and returns false at the first non-null value; primitive fields come back boxed, so they
     * always count as non-null. A null object yields true, and a reflection failure is printed and
     * returns whatever the flag held so far.
     */
    public static boolean checkObjAllFieldsIsNull(Object object) {
        boolean flag = true;
        if (object == null) {
            return flag;
        }
        try {
            Class c = object.getClass(); //获取类
            Field[] field = c.getDeclaredFields(); //获取类的属性
            for (Field f : field) {
                f.setAccessible(true);  //开启 访问权限
                Object o = f.get(object);
                if (o != null) {
                    flag = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Opens or closes a program section named by the first argument. BEGIN FIRMWARE and BEGIN MAIN
     * take no further operands; BEGIN EVENT needs a register, a mask and a value, which
     * create_header later writes into the event table in that order. END forms only need the
     * section name, and other names are ignored.
     */
    private void assem_spec_begin_end(String op,WordBean wordBean){
        Logger.i(TAG, "assem_spec_begin_end()");
        if (wordBean.getWordLen() < 1) return;
        if(wordBean.getmArg().get(0).equals("FIRMWARE")){
            if(op.equals("BEGIN")){
                if (wordBean.getWordLen()!=1) return;
                token_stream.add_begin("firmware",0,0,  0);
            }else{
                token_stream.add_end( "firmware");
            }
        }else if(wordBean.getmArg().get(0).equals("EVENT")){
            if(op.equals("BEGIN")){
                if (wordBean.getWordLen()!=4) return;
                Logger.i(TAG, "assem_spec_begin_end() getString = " + wordBean.getString());
                // The register comes from the modreg list and the mask and value from the next two
                // arguments; any of them that is not a decimal integer throws
                // NumberFormatException.
                token_stream.add_begin( "event",Integer.parseInt(wordBean.getmModreg().get(0)),
                        Integer.parseInt(wordBean.getmArg().get(1)), Integer.parseInt(wordBean.getmArg().get(2)));
            }else{
                token_stream.add_end( "event");
            }
        }else if(wordBean.getmArg().get(0).equals("MAIN")){
            if(op.equals("BEGIN")){
                if (wordBean.getWordLen()!=1) return;
                token_stream.add_begin("main",0,0,  0);
            }else{
                token_stream.add_end( "main");
            }
        }

    }

    /**
     * Registers every label on a label-only line with the token stream; fixup_jumps later looks
     * each name up in getLabels and uses the stored value as an index into the cumulative byte
     * offsets. A label line with anything else on it produces nothing.
     */
    private void assem_spec_label(ArrayList<String> label,WordBean wordBean){
        if (wordBean.getWordLen()!=1) return;
        for(int i=0;i<label.size();i++){
            token_stream.add_label(label.get(i));
        }
    }

    /**
     * Builds one jump-group token. Byte 0 holds the group bits, a flag set for the sub... forms
     * and dsnz, and a 3-bit condition; the target follows from byte 1. A constant target is
     * encoded directly, while a label target gets a zero placeholder and is registered with
     * set_jump_label so fixup_jumps can write the real offset later.
     */
    private void assem_jump(String op,String cond,WordBean wordBean){
        Logger.i(TAG, "assem_jump()");
        Token token=new Token("jump","");
        token.add_bytes(0,6,3,3);//000b 11xx
        // ret takes no target; when it has operands one extra field is set in byte 0, otherwise
        // only the group bits remain.
        if (op.equals("ret")){
            if (wordBean.getWordLen()>0)
                token.add_bytes(0,0,63,40);
        }else{
            // Every other jump needs exactly one target operand; otherwise no token is added.
            if (wordBean.getWordLen()!=1) return;
            if(op.substring(0,2).equals("su") || op.substring(0,2).equals("ds"))
                token.add_bytes(0,3,1,1);
            else
                token.add_bytes(0,3,1,0);
            // Only dbnz and dsnz arrive with an empty condition; they get condition value 7, which
            // jcond_assem_map never returns.
            if(cond.isEmpty() || cond.equals(""))
                token.add_bytes(0,0,7,7);
            else {
                token.add_bytes(0, 0, 7, jcond_assem_map(cond));
            }
            if (wordBean.getmTypeList().get(0).equals("const")){//constant
                int num = wordBean.getmConst();
                // Targets between Token.MIN_SBYTE and Token.MAX_SBYTE fit in one byte stored in
                // two's complement, so -3 becomes 256 - 3 = 253. Larger values within the word
                // range set the word flag in byte 0 and use a two-byte operand.
                if (num >= Token.MIN_SBYTE && num <= Token.MAX_SBYTE) {
                    //constant number, one byte direct
                    if (num < 0) {
                        num = 256 + num;
                    }
                    token.add_byte(1, num);
                }else if (num >= Token.MIN_WORD && num <= Token.MAX_WORD) {
                    token.add_bytes(0,4,1,1);
                    //constant number, one word from table
                    token.add_word(1, num);
                }
            }else if(wordBean.getmTypeList().get(0).equals("label")){
                String label = wordBean.getmLabelList().get(0);
                // getWords strips one ':' from labels, so only a target written with two colons
                // still starts with ':' here; it becomes a global jump that is always word-sized.
                if (label.startsWith(":")){
                    //global label, one word direct
                    token.add_bytes(0,4,1,1);
                    token.set_jump_label(1,label,true);
                    token.add_word(1,0);
                }else{
                    //macro label
                    token.set_jump_label(1,label,false);
                    // A plain label starts as a one-byte placeholder; fixup_jumps may widen it
                    // when the distance does not fit a signed byte.
                    token.add_byte(1,0);
                }
            }else {
                return;
            }

        }
        // A non-ret jump whose target is neither a constant nor a label has already returned and
        // adds nothing.
        token_stream.add_token(token,-1);
    }

    /**
     * Maps a condition suffix to its 3-bit code; "z" shares the code of "e" and "nz" that of "ne".
     * An unknown suffix falls through to 0, the same as "a".
     */
    private int jcond_assem_map(String cond){
        int code=0;
        switch (cond) {
            case "a":
                code = 0;
                break;
            case "e":
            case "z":
                code = 1;
                break;
            case "ne":
            case "nz":
                code = 2;
                break;
            case "gr":
                code = 3;
                break;
            case "ge":
                code = 4;
                break;
            case "l":
                code = 5;
                break;
            case "le":
                code = 6;
                break;
        }
        return code;
    }

    /**
     * Assembles the lower-case datb/datw form. The first operand is either a variable (a named
     * target) or a number (a start offset, with the name "*" marking an absolute address). The
     * first argument gives the length, or "*" for as many values as are given, and the values come
     * from the quoted string, one per character, or from the remaining arguments. Values are split
     * into records of at most 15.
     */
    private void assem_data(int wide, WordBean wordBean){
        if (wordBean.getWordLen()<3) return;

        List<String> vals=new ArrayList<>();
        String vname="";
        int step=0;
        if (wordBean.getmTypeList().get(0).equals("var")){
            vname=wordBean.getmVar().get(0);
        }else if(wordBean.getmTypeList().get(0).equals("arg")){
            step=anum(wordBean,0);
            vname="*";
        }
        int length=0;
        if (wordBean.getmArg().size()>0){
            if (wordBean.getmArg().get(0).equals("*")){
                length=-1;
            }else {
                length=Integer.parseInt(wordBean.getmArg().get(0));
            }
        }
        if (wordBean.getmString()!=null){
            String s = wordBean.getmString();
            for(int i=0;i<s.length();){
                int j=i+1;
                vals.add(""+ HexUtils.strToDecimal(s.substring(i,j)));
                i=j;
            }
        }else if (wordBean.getmArg().size()>1) {
            for(int i=1;i<wordBean.getmArg().size();i++){
                vals.add(""+Integer.parseInt(wordBean.getmArg().get(i)));
            }
        }
        // More values than a positive length drops the line; a shorter list is padded with zeros
        // up to the length.
        if (length > 0 && vals.size()>length) return;
        if (length<=0) length=vals.size();
        if (length>vals.size()){
            while (vals.size()<length){
                vals.add("0");
            }
        }
        if (vals.size()>0){
            int dv=wide+1;
            //num records
            int num=(vals.size()+14)/15;
            int ct=(vals.size()%15)!=0? vals.size()%15:15;
            int tally=0,di=0;
            for(int i=0;i<num;i++){
                Token token=new Token("data","");

                // The width field holds wide+1, so 1 for bytes and 2 for words.
                token.add_bytes(0,4,3,dv);

                int val_count;
                if (i<num-1||ct==0)
                    val_count=15;
                else
                    val_count=ct;
                token.add_bytes(0,0,15,val_count);
                // Byte 1 is the offset of this record within the target: 15*i relative to a named
                // variable, whose address is patched later through add_vname, or 15*i+step as an
                // absolute address when there is no name.
                if (!vname.equals("*")){
                    token.add_byte(1,15*i);
                    token.add_vname(1,wide,vname);
                }else{
                    token.add_byte(1,15*i+step);
                }
                // Byte values sit one per index from 2; word values take two indices each, so
                // value j starts at index 2*j+2.
                if (wide==0){
                    for (int j=0;j<val_count;j++){
                        di=j%15;
                        token.add_byte(di+2,Integer.parseInt(vals.get(tally)));
                        tally++;
                    }
                }else{
                    for (int j=0;j<val_count;j++){
                        di=2*j;
                        token.add_word(di+2,Integer.parseInt(vals.get(tally)));
                        tally++;
                    }
                }
                token_stream.add_token(token,-1);
            }
        }
    }

    /**
     * Handles DATB and DATW. The arguments are a name (or "*" for absolute placement), a start or
     * "*", a length or "*", and then the values; a quoted string supplies one value per character
     * instead. The limit check keeps start plus size within 1..254, so start 10 with length 20
     * gives 30 and is accepted. Values go out in records of up to 15, and a named block is also
     * declared with add_variable so map_all_variables can place it.
     */
    private void assem_spec_data(String op,WordBean wordBean){
        //data bytes/words (byte string),-data bytes (numbers), or words (list)
        Logger.i(TAG, "assem_spec_data() wordBean.getWordLen() = " + wordBean.getWordLen());
        Logger.i(TAG, "assem_spec_data() getString = " + wordBean.getString());
        if (wordBean.getWordLen()<2) return;
        int wide=getSpace(op);
        List<String> vals=new ArrayList<>();
        String vname="";
        int step;
        if (wordBean.getmArg().size()==0){
            vname="";
        }else if (wordBean.getmArg().get(0).equals("*")){
            vname="*";
        }else {
            vname=astr(wordBean);
            Logger.i(TAG, "assem_spec_data() name = " + vname);
        }
        if (wordBean.getmArg().size()>1){
            if (wordBean.getmArg().get(1).equals("*")){
                // An absolute block must have a concrete start; a "*" start is only allowed for
                // named data and is passed on as -1.
                if (vname.equals("*")) return;
                step=-1;
            }else {
                step=Integer.parseInt(wordBean.getmArg().get(1));
            }
        }else {
            step=0;
        }
        int length;
        int index;
        if (wordBean.getmArg().size()>2){
            if (wordBean.getmArg().get(2).equals("*")){
                length=-1;
            }else {
                length=Integer.parseInt(wordBean.getmArg().get(2));
            }
            index=3;
        }else {
            length=0;
            index=2;
        }
        if (wordBean.getmString()!=null){
            String s = wordBean.getmString();
            for(int i=0;i<s.length();){
                int j=i+1;
                vals.add(""+ HexUtils.strToDecimal(s.substring(i,j)));
                i=j;
            }
        }else if (wordBean.getmArg().size()>2){
            for(int i=index;i<wordBean.getmArg().size();i++){
                vals.add(""+Integer.parseInt(wordBean.getmArg().get(i)));
                Logger.i(TAG, "assem_spec_data() i =" + i + ",wordBean.getmArg().get(i) = " + wordBean.getmArg().get(i));
            }
        }
        Logger.i(TAG, "assem_spec_data() 111 length = " + length + ",values = " + vals.size());
        // More values than a positive length drops the line.
        if (length > 0 && vals.size()>length) return;
        int bytes;
        if (length>0){
            bytes=length;
        }else{
            bytes=vals.size();
        }
        int limit;
        if (step>0){
            limit=step+bytes;
        }else {
            limit=bytes;
        }
        // Zero-size blocks and ones reaching 255 or beyond are rejected with no output.
        if (limit <= 0 || limit >= 255) return;
        // Only absolute blocks are zero-padded to their length; a named block keeps just the given
        // values in its records, while add_variable still receives the full length.
        if (vname.equals("*") && length>0 && length>vals.size()){
            while (vals.size()<length){
                vals.add("0");
            }
        }
        Logger.i(TAG, "assem_spec_data() name = " + vname + ",values = " + vals.size());
        if (vals.size()>0){
            int dv=wide+1;
            //num records
            int num=(vals.size()+14)/15;
            int ct=(vals.size()%15)!=0? vals.size()%15:15;
            int tally=0,di;
            for(int i=0;i<num;i++){
                Token token=new Token("data","");

                token.add_bytes(0,4,3,dv);

                int val_count;
                if (i<num-1||ct==0)
                    val_count=15;
                else
                    val_count=ct;
                Logger.i(TAG, "assem_spec_data() val_count = " + val_count + ",start = " + step);
                token.add_bytes(0,0,15,val_count);
                if (!vname.equals("*")){
                    token.add_byte(1,15*i);
                    token.add_vname(1,wide,vname);
                }else{
                    token.add_byte(1,15*i+step);
                }
                Logger.i(TAG, "assem_spec_data() which = " + op);
                // Upper-case "B" writes one byte per value; any other width letter writes words at
                // two indices each.
                if (op.equals("B")){
                    for (int j=0;j<val_count;j++){
                        di=j;
                        Logger.i(TAG, "assem_spec_data() token_index = " + (di + 2) + ",Integer.parseInt(values.get(val_index)) = " + Integer.parseInt(vals.get(tally)));
                        token.add_byte(di+2,Integer.parseInt(vals.get(tally)));
                        tally++;
                    }
                }else {
                    Logger.i(TAG, "assem_spec_data() val_count = " + val_count);
                    for (int j=0;j<val_count;j++){
                        di=j*2;
                        Logger.i(TAG, "assem_spec_data() val_index = " + vals.get(tally));
                        token.add_word(di+2,Integer.parseInt(vals.get(tally)));
                        tally++;
                    }
                }
                token_stream.add_token(token,-1);
            }
        }
        // A named block reserves bytes entries in its space even when fewer values were written,
        // and a "*" start reaches add_variable as -1.
        if (!vname.equals("*")){
            token_stream.add_variable(wide,vname,step,bytes);
        }
        Logger.i(TAG, "assem_spec_data()");
    }

    /**
     * Maps a width letter to a name-space number: W to 1, A to 2, and B or anything else to 0.
     * These are the three spaces map_all_variables lays out.
     */
    private int getSpace(String spa){
        int space;
        switch (spa) {
            case "w":
            case "W":
                space = 1;
                break;
            case "a":
            case "A":
                space = 2;
                break;
            default:
                space = 0;
                break;
        }
        return space;
    }

    /**
     * Picks a name: the first argument, replaced by the quoted string when that string is found in
     * neither ConstantsUtils.uppercase nor ConstantsUtils.lowercase. With no argument and no
     * accepted string, the result is empty.
     */
    private String astr(WordBean wordBean){
        String result="";
        if (wordBean.getmArg().size()!=0){
            Logger.i(TAG, "astr() wordBean.getmArg().get(0).substring(0, 1) = " + wordBean.getmArg().get(0).substring(0, 1));
            result=wordBean.getmArg().get(0);
        }
        if (wordBean.getmString()!=null){
            if(ConstantsUtils.uppercase.indexOf(wordBean.getmString())==-1 && ConstantsUtils.lowercase.indexOf(wordBean.getmString())==-1){
                result = wordBean.getmString();
            }
        }
        return result;
    }

    /**
     * Encodes a move with a source and a destination. source ends up as the next free byte index
     * after the source operand: 1 when a small constant is packed into byte 0, 2 after a one-byte
     * operand, 3 after a word. The destination is written at that index. lcd_tim is null for
     * movb/movw, "lcd" for mova and "time" for movtime; mova always arrives with width 0 and
     * movtime with width 1.
     */
    private void assem_move(int wide,WordBean wordBean,String lcd_tim){
        if (wordBean.getWordLen()!=2) return;
        Token token=new Token("move","");
        token.add_bytes(0,6,3,1);// 00b 01xx
        int source,target=0;
        // Constants 0 to 3 in a plain move fit into byte 0 with no operand byte; mova and movtime
        // always use an explicit operand.
        if (wordBean.getmTypeList().get(0).equals("const")){
            if (lcd_tim==null && wordBean.getmConst()>=0 && wordBean.getmConst()<=3){
                token.add_bytes(0,3,3,wordBean.getmConst());
                token.add_bytes(0,2,1,wide);
                source=1;
            }else {
                if (wide==0){
                    token.add_bytes(0, 2, 15, 10);
                    token.add_byte(1, wordBean.getmConst());
                    source = 2;
                }else{
                    if (lcd_tim==null){
                        token.add_bytes(0,2,15,11);
                    }else if (lcd_tim.equals("time")){
                        token.add_bytes(0,2,15,15);
                    }
                    token.add_word(1,wordBean.getmConst());
                    source=3;
                }
            }
        }else if(wordBean.getmTypeList().get(0).equals("var") || wordBean.getmTypeList().get(0).equals("arg")){
            if (wide==0){
                token.add_bytes(0,2,15,12);
            }else {
                if (lcd_tim==null){
                    token.add_bytes(0,2,15,13);
                }else if (lcd_tim.equals("time")){
                    token.add_bytes(0,2,15,14);
                }else {
                    return;
                }
            }
            // target records that the first argument was used, so a numbered destination reads the
            // second one.
            if (wordBean.getmTypeList().get(0).equals("arg")) {
                token.add_byte(1,Integer.parseInt(wordBean.getmArg().get(0)));
                target=1;
            }else{
                token.add_byte(1,0);
                token.add_vname(1,wide,wordBean.getmVar().get(0));
            }
            source=2;
        }else if (wordBean.getmTypeList().get(0).equals("modreg")){
            if (wide==0){
                token.add_bytes(0,2,15,8);
            }else{
                token.add_bytes(0,2,15,9);
            }
            token.add_byte(1,Integer.parseInt(wordBean.getmModreg().get(0)));
            source=2;
        }else {
            source=1;
        }
        // Once the source is encoded, movtime continues with width 0, so its destination is
        // encoded as a byte variable.
        if(lcd_tim!=null){
            if(lcd_tim.equals("time")){
                wide=0;
            }
        }
        // A register destination is not allowed for mova or movtime. With two register operands
        // the second is the destination; with one, that one is.
        if (wordBean.getmTypeList().size()>1 && wordBean.getmTypeList().get(1).equals("modreg")){
            if(lcd_tim!=null) return;
            token.add_bytes(0,0,3,0);
            if ((wordBean.getmModreg().size())==2){
                token.add_byte(source,Integer.parseInt(wordBean.getmModreg().get(1)));
            }else {
                token.add_byte(source,Integer.parseInt(wordBean.getmModreg().get(0)));
            }
        }else if (wordBean.getmTypeList().size()>1 && (wordBean.getmTypeList().get(1).equals("var") || wordBean.getmTypeList().get(1).equals("arg"))){
            if (wide==0){
                if (lcd_tim==null){
                    token.add_bytes(0,0,3,1);
                }else if (lcd_tim.equals("lcd")) {
                    token.add_bytes(0, 0, 3, 3);
                } else{
                    token.add_bytes(0,0,3,1);
                }
            }else {
                if (lcd_tim==null) {
                    token.add_bytes(0, 0, 3, 2);
                }else {
                    return;
                }
            }
            // For a variable destination, index 1 picks the second variable when the source was a
            // variable too. mova references its destination in name space 2, the space getSpace
            // assigns to "A".
            if (wordBean.getmTypeList().get(1).equals("arg")){
                token.add_byte(source,Integer.parseInt(wordBean.getmArg().get(target)));
            }else {
                token.add_byte(source,0);
                // the second variable follows the first one if the source was a variable too
                int index=0;
                if (wordBean.getmTypeList().get(0).equals("var")){
                    index=1;
                }

                if(lcd_tim!=null && lcd_tim.equals("lcd")){
                    token.add_vname(source,2,wordBean.getmVar().get(index)+"");
                }else{
                    token.add_vname(source,wide,wordBean.getmVar().get(index)+"");
                }
            }
        }
        // For movb @a, @b, byte 0 gets field value 12 for the variable source and 1 for the
        // variable destination, byte 1 a placeholder for a and byte 2 a placeholder for b.
        token_stream.add_token(token,-1);

    }

    /**
     * Encodes add, sub, mul or cmp with one operand. Byte 0 carries the group, the width and the
     * op code from basic_assem_map, plus a flag that is 0 for an address operand and 1 for an
     * immediate. A constant follows as a byte or a word per width; any other operand kind, such as
     * a register, adds no token.
     */
    private void assem_basic_math(String op,int wide,WordBean wordBean){
        if (wordBean.getWordLen()!=1) return;
        Token token=new Token("basic-math","");
        token.add_bytes(0,6,3,2);//00b 10xx
        token.add_bytes(0,4,3,1);
        token.add_bytes(0,3,1,wide);
        token.add_bytes(0,0,3,basic_assem_map(op));
        if (wordBean.getmTypeList().get(0).equals("var") || wordBean.getmTypeList().get(0).equals("arg")){
            token.add_bytes(0,2,1,0);
            if (wordBean.getmTypeList().get(0).equals("arg")){
                token.add_byte(1,Integer.parseInt(wordBean.getmArg().get(0)));
            }else {
                token.add_byte(1,0);
                token.add_vname(1,wide,wordBean.getmVar().get(0));
            }
            token_stream.add_token(token,-1);
        }else if (wordBean.getmTypeList().get(0).equals("const")){
            token.add_bytes(0,2,1,1);
            if (wide==0){
                token.add_byte(1,wordBean.getmConst());
            }else {
                token.add_word(1,wordBean.getmConst());
            }
            token_stream.add_token(token, -1);
        }
    }

    /**
     * Two-bit op codes for the basic group; assem_line only passes the four names listed.
     */
    private int basic_assem_map(String op){
        int code=-1;
        switch (op){
            case "add":
                code=0;
                break;
            case "sub":
                code=1;
                break;
            case "mul":
                code=2;
                break;
            case "cmp":
                code=3;
                break;
        }
        return code;
    }

    /**
     * Encodes not, inc or dec on the accumulator or on memory. With no operand, or with the
     * register operand %acc, the flag is 0 and no operand byte follows; a variable or numbered
     * argument sets the flag to 1 and adds its address byte. Other operand kinds add no token.
     */
    private void assem_uni_math(String op,int wide,WordBean wordBean){
        if(wordBean.getWordLen()>2) return;
        Token token=new Token("uni-math","");
        token.add_bytes(0,6,3,2);//00b 10xx
        token.add_bytes(0,3,1,wide);
        token.add_bytes(0,0,3,uni_assem_map(op));
        // The empty-operand test comes first so getmTypeList().get(0) is never reached on a line
        // with no operands.
        if (wordBean.getWordLen()==0 ||(wordBean.getmTypeList().get(0).equals("modreg") &&
                 wordBean.getmModregString().equals("acc"))){
            token.add_bytes(0,2,1,0);
            token_stream.add_token(token, -1);
        }else if (wordBean.getmTypeList().get(0).equals("var") || wordBean.getmTypeList().get(0).equals("arg")){
            token.add_bytes(0,2,1,1);
            if (wordBean.getmTypeList().get(0).equals("arg")){
                token.add_byte(1,Integer.parseInt(wordBean.getmArg().get(0)));
            }else {
                token.add_byte(1,0);
                token.add_vname(1,wide,wordBean.getmVar().get(0));
            }
            token_stream.add_token(token, -1);
        }
    }

    /**
     * inc maps to 1 and dec to 2, not in the order of the cases.
     */
    private int uni_assem_map(String op){
        int code=-1;
        switch (op){
            case "not":
                code=0;
                break;
            case "dec":
                code=2;
                break;
            case "inc":
                code=1;
                break;
        }
        return code;
    }

    /**
     * Encodes shifts, div and mod in sub-group 2 and or, and, xor in sub-group 3. An address
     * operand uses the first argument number when any argument exists, otherwise a variable
     * reference; a constant is always one byte, even with word width.
     */
    private void assem_other_math(String op,int wide,WordBean wordBean){
        if (wordBean.getWordLen()!=1) return;
        Token token=new Token("log-math","");
        token.add_bytes(0,6,3,2);
        token.add_bytes(0,3,1,wide);
        if (op.equals("shl") || op.equals("shr") || op.equals("div") || op.equals("mod")){
            token.add_bytes(0,4,3,2);
            token.add_bytes(0,0,3,other_assem_map(op));

        }else{
            token.add_bytes(0,4,3,3);
            token.add_bytes(0,0,3,other_assem_map(op));
        }
        if (wordBean.getmTypeList().get(0).equals("var") || wordBean.getmTypeList().get(0).equals("arg")){
            token.add_bytes(0,2,1,0);
            if (wordBean.getmArg().size()!=0){
                token.add_byte(1,Integer.parseInt(wordBean.getmArg().get(0)));
            }else {
                token.add_byte(1,0);
                token.add_vname(1,wide,wordBean.getmVar().get(0));
            }
            token_stream.add_token(token, -1);
        }else if (wordBean.getmTypeList().get(0).equals("const")){
            token.add_bytes(0,2,1,1);
            token.add_byte(1, wordBean.getmConst());
            token_stream.add_token(token, -1);
        }
    }
    /**
     * Codes overlap between the two sub-groups (shl and or are both 0), so the result only has
     * meaning together with the sub-group bits set by assem_other_math.
     */
    private int other_assem_map(String op){
        int code=-1;
        switch (op){
            case "shl":
            case "or":
                code=0;
                break;
            case "shr":
            case "and":
                code=1;
                break;
            case "div":
            case "xor":
                code=2;
                break;
            case "mod":
                code=3;
                break;
        }
        return code;
    }

    /**
     * cmptime takes one operand, a numbered argument or a variable referenced in space 0, after
     * fixed group bits. conv, convl and convm take none; only convm sets an extra bit, so conv and
     * convl produce the same token.
     */
    private void assem_conv(String op,WordBean wordBean){
        Token token=new Token("conv","");
        if (op.equals("cmptime")){
            if (wordBean.getWordLen()!=1) return;
            token.add_bytes(0,6,3,2);// 00b 10xx
            token.add_bytes(0,3,1,0);
            token.add_bytes(0,0,7,7);
            if (wordBean.getmArg().size()!=0){
                token.add_byte(1,Integer.parseInt(wordBean.getmArg().get(0)));
            }else if (wordBean.getmVar().get(0).equals("")){
                return;
            }else{
                token.add_byte(1,0);
                token.add_vname(1,0,wordBean.getmVar().get(0));
            }

        }else {
            if (wordBean.getWordLen()!=0) return;
            token.add_bytes(0,6,3,2);
            token.add_bytes(0,0,7,3);
            if (op.equals("convm")){
                token.add_bytes(0,3,1,1);
            }

        }
        token_stream.add_token(token, -1);

    }

    /**
     * stop takes no operand and emits a token with only byte 0 set. bitset and bitclr take a bit
     * number 0 to 7 and a register; the set/clear flag and the bit go into byte 0 and the register
     * number into byte 1.
     */
    private void assem_misc(String op,WordBean wordBean){
        Logger.i(TAG, "assem_misc");
        if (op.equals("stop")){
            if (wordBean.getWordLen()!=0) return;
            Token token=new Token("misc","");
            token.add_bytes(0,0,255,255);
            Logger.i(TAG, "assem_misc111");
            token_stream.add_token(token, -1);
        }else if(op.equals("bitset") || op.equals("bitclr")){
            if (wordBean.getWordLen()!=2) return;
            // anum reads the first operand as the bit number; a first operand that is neither an
            // argument nor a constant reads as 0, i.e. bit 0.
            int bit=anum(wordBean,0);
            if(bit < 0 || bit > 7) return;
            Token token=new Token("misc","");
            token.add_bytes(0,4,15,0);
            if (op.equals("bitset"))
                token.add_bytes(0,3,1,1);
            else
                token.add_bytes(0,3,1,0);
            token.add_bytes(0,0,7,bit);
            token.add_byte(1,Integer.parseInt(wordBean.getmModreg().get(0)));
            Logger.i(TAG, "assem_misc() bit = " + bit + ",getmModreg = " + wordBean.getmModreg());
            token_stream.add_token(token, -1);
        }

    }
    /**
     * Encodes push and pop. push accepts a constant (byte or word per width), %acc (code 3, no
     * operand), another register (code 2 plus its number) or an address operand (code 1 plus its
     * address). pop accepts %acc (code 4), another register (code 6) or an address operand (code
     * 1).
     */
    private void assem_stack(String op,int wide,WordBean wordBean){
        if (wordBean.getWordLen() != 1) return;
        Token token=new Token("stack","");
        token.add_bytes(0,6,3,3);//00b 11xx
        token.add_bytes(0,5,1,1);
        token.add_bytes(0,4,1,wide);

        if (op.equals("push")){
            if (wordBean.getmTypeList().get(0).equals("const")){//constant
                if (wide==0)
                    token.add_byte(1,wordBean.getmConst());
                else
                    token.add_word(1,wordBean.getmConst());
            }else if(wordBean.getmTypeList().get(0).equals("modreg")){//modreg
                if (wordBean.getmModregString().equals("acc")){
                    token.add_bytes(0,0,15,3);
                }else {
                    token.add_bytes(0,0,15,2);
                    token.add_byte(1,Integer.parseInt(wordBean.getmModreg().get(0)));
                }
            }else if(wordBean.getmTypeList().get(0).equals("var") || wordBean.getmTypeList().get(0).equals("arg")){//var
                token.add_bytes(0,0,15,1);
                if (wordBean.getmArg().size()!=0){
                    token.add_byte(1,Integer.parseInt(wordBean.getmArg().get(0)));
                }else {
                    token.add_byte(1,0);
                    token.add_vname(1,wide,wordBean.getmVar().get(0));
                }
            }
        }else{
            if (wordBean.getmTypeList().get(0).equals("modreg")){//modreg
                if (wordBean.getmModregString().equals("acc")){
                    token.add_bytes(0,0,15,4);
                }else {
                    token.add_bytes(0,0,15,6);
                    token.add_byte(1,Integer.parseInt(wordBean.getmModreg().get(0)));
                }
            }else if (wordBean.getmTypeList().get(0).equals("var") || wordBean.getmTypeList().get(0).equals("arg")){//var
                token.add_bytes(0,0,15,1);
                if (wordBean.getmArg().size()!=0){
                    token.add_byte(1,Integer.parseInt(wordBean.getmArg().get(0)));
                }else {
                    token.add_byte(1,0);
                    token.add_vname(1,wide,wordBean.getmVar().get(0));
                }
            }
        }
        token_stream.add_token(token, -1);
    }

    /**
     * enable and disable take no operand and differ only in one bit of byte 0.
     */
    private void assem_event(String op,WordBean wordBean){
        if (wordBean.getWordLen()!=0) return;
        Token token=new Token("event","");
        token.add_bytes(0,6,3,2);
        token.add_bytes(0,4,3,3);
        token.add_bytes(0,0,3,3);
        if (op.equals("enable"))
            token.add_bytes(0,2,1,1);
        else
            token.add_bytes(0,2,1,0);
        token_stream.add_token(token, -1);
    }

    /**
     * Writes characters into the 14-by-6 display buffer. Row and column give start = row*14 +
     * column, so row 2, column 3 gives 31; the count (explicit, or the number of values) plus
     * start must not exceed 84. Each record of up to 15 values carries its own row and column,
     * recomputed from 15*i + start, so a second record from 31 begins at 46, which is row 3,
     * column 4.
     */
    private void assem_spec_data_lcd(String op,WordBean wordBean){
//        DATA rows,columns,bytes,ASCII string values
//        DATA rows,columns,bytes,list of ASCII values
        if (wordBean.getWordLen()<4) return;
        // Row, column and count must be concrete; "*" in any of them drops the line.
        if (getWordBeanNumString(wordBean,0).equals("*")) return;
        int row = anum(wordBean,0);
        if (getWordBeanNumString(wordBean,1).equals("*")) return;
        int column = anum(wordBean,1);
        int start=row* ROW_LENGTH +column;
        if (getWordBeanNumString(wordBean,2).equals("*")) return;
        int bytes = anum(wordBean,2);
        List<String> vals=new ArrayList<>();
        if (wordBean.getmArg().size()==0 && wordBean.getmString()==null) return;
        if (wordBean.getmString() != null ){
            for(int i=0;i<wordBean.getmString().length();){
                int j=i+1;
                vals.add(""+ HexUtils.strToDecimal(wordBean.getmString().substring(i,j)));
                i=j;
            }
        }else {
            // Without a string, only argument operands from position 3 on are taken as values.
            for(int i=3;i<wordBean.getmTypeList().size();i++){
                if (wordBean.getmTypeList().get(i).equals("arg")){
                    vals.add(anum(wordBean,i)+"");
                }
            }
        }
        if (bytes > 0 && vals.size()>bytes) return;
        int count=bytes>0? bytes:vals.size();
        if (count + start >ROW_LENGTH* COL_LENGTH) return;
        if (bytes > 0 && bytes > vals.size()){
            while (vals.size()<bytes){
                vals.add("0");
            }
        }
        if (vals.size()==0) return;
        //records
        int num=(vals.size()+14)/15;
        // Unlike the data forms, ct is 0 for an exact multiple of 15, which the check below turns
        // into a full record: 30 values give records of 15 and 15.
        int ct=vals.size()%15;
        int vi=0,ti=0;
        for(int i=0;i<num;i++){
            Token token=new Token("data","");
            token.add_bytes(0,4,3,3);
            int val_count;
            if (i<num-1|| ct==0)
                val_count=15;
            else
                val_count=ct;
            token.add_bytes(0,0,15,val_count);
            ti=15*i+start;
            token.add_byte(1,ti/ ROW_LENGTH);
            token.add_byte(2,ti% ROW_LENGTH);
            // Values start at byte 3 because bytes 1 and 2 hold the row and column.
            int first=3;
            for(int j=0;j<val_count;j++){
                ti=j+first;
                token.add_byte(ti,Integer.parseInt(vals.get(vi++)));
            }
            token_stream.add_token(token, -1);
        }
    }

    /**
     * Returns the text of the operand at position index. Each operand kind has its own list, so
     * the method counts operands of the same kind up to index: for kinds [arg, const, arg] and
     * index 2 it returns the second argument. Kinds not handled return an empty string.
     */
    private String getWordBeanNumString(WordBean wordBean,int index){
        String result="";
        String value = wordBean.getmTypeList().get(index);
        if(value.equals("label")){
            int num=0;
            for(int i=0;i<wordBean.getmTypeList().size();i++){
                if (wordBean.getmTypeList().get(i).equals("label")){
                    num++;
                }
                if (i==index){
                    return wordBean.getmLabelList().get(num-1);
                }
            }
        }else if (value.equals("string")){
            result=wordBean.getmString();
        }
        else if (value.equals("const")){
            result=wordBean.getmConst()+"";
        }else if (value.equals("mVar")){
            result=wordBean.getmVar().get(0);
        }else if (value.equals("arg")){
            int num=0;
            for(int i=0;i<wordBean.getmTypeList().size();i++){
                if (wordBean.getmTypeList().get(i).equals("arg")){
                    num++;
                }
                if (i==index){
                    return wordBean.getmArg().get(num-1);
                }
            }
        }else if (value.equals("modreg")){
            int num=0;
            for(int i=0;i<wordBean.getmTypeList().size();i++){
                if (wordBean.getmTypeList().get(i).equals("modreg")){
                    num++;
                }
                if (i==index){
                    return wordBean.getmModreg().get(num-1);
                }
            }
        }
        return result;
    }

    /**
     * BINB emits raw bytes from index 0 with no opcode byte: one per character of the quoted
     * string through HexUtils.hexToDecimal, or one per argument or constant operand in order. A
     * line with no argument, string or constant adds nothing.
     */
    private void assem_spec_binary(String op,WordBean wordBean){
//        one byte per string character, or one byte per listed number
        Token token=new Token("binary","");
        if (wordBean.getmArg().size()==0 && wordBean.getmString()==null && wordBean.getmConst()==DEFAULT_CONST) return;
        if (wordBean.getmString()!=null){
            int ti=0;
            int j;
            for(j=0;j<wordBean.getmString().length();){
                int k=j+1;
                token.add_byte(ti,HexUtils.hexToDecimal(wordBean.getmString().substring(j,k)));
                j=k;
                ti++;
            }
        }else{
            int ti=0;
            for (int j=0;j<wordBean.getmTypeList().size();j++){
                if (wordBean.getmTypeList().get(j).equals("arg")){
                    token.add_byte(ti,anum(wordBean,j));
                    ti++;
                }
                if (wordBean.getmTypeList().get(j).equals("const")){
                    token.add_byte(ti,anum(wordBean,j));
                    ti++;
                }
            }
        }
        token_stream.add_token(token, -1);
    }

    /**
     * RESERV with a space letter hands start and length to reserve_name_space for the space
     * getSpace picks; both come from anum, so a non-numeric operand kind reads as 0.
     */
    private void assem_spec_reserve(String op,WordBean wordBean){
//        start - where the reserved space begins
//        length - how many bytes to reserve
        if (wordBean.getWordLen()!=2) return;
        int wide = getSpace(op);
        int start = anum(wordBean, 0);
        int length = anum(wordBean, 1);
        token_stream.reserve_name_space( wide, start, length);

    }

    /**
     * Both parts must lie in 0..15, otherwise the directive is ignored; non-numeric parts throw
     * NumberFormatException.
     */
    private void assem_spec_version(WordBean wordBean){
        Logger.i(TAG, "assem_spec_version()");
        if (wordBean.getWordLen()!=2) return;
        int maj_version=Integer.parseInt(wordBean.getmArg().get(0));
        int min_version=Integer.parseInt(wordBean.getmArg().get(1));
        if (maj_version < 0 || maj_version > 15 || min_version < 0 || min_version > 15) return;
        token_stream.add_version( maj_version,min_version);

    }

    /**
     * Five numbers, read through anum; map_variables_in_space later reads getLimits()[0..2] as the
     * byte size of each name space.
     */
    private void assem_spec_limits(WordBean wordBean){
        if (wordBean.getWordLen()!=5) return;
        int streams=anum(wordBean,0);
        int max_bytes=anum(wordBean,1);
        int max_vars=anum(wordBean,2);
        int max_labels=anum(wordBean,3);
        int max_devices=anum(wordBean,4);
        token_stream.set_limits( streams,max_bytes,max_vars,max_labels,max_devices);

    }

    /**
     * DEVICE takes a model (the first argument, or the quoted string as astr decides), a slot
     * number and an optional name. A device that add_device rejects leaves the tables unchanged
     * and produces no output.
     */
    private void assem_spec_device(WordBean wordBean){
        String name;
        if (wordBean.getWordLen()==2){
            name="";
        }else if (wordBean.getWordLen()==3){
            name=wordBean.getmArg().get(2);
        }else {
            return;
        }
        String model=astr(wordBean);
        int number=anum(wordBean,1);
        add_device(number,model,name);
    }

    /**
     * Claims slot number (0 to 11) for a device of model under name. It refuses a slot whose hex
     * letter is already in mLocationList, a name found in ConstantsUtils.special_names, a name
     * equal to an existing device name or model, a tracker anywhere but slot 0, and a motor whose
     * following slot is taken. On success the slot, and the name when given, are added to the
     * tables that getSmodreg searches.
     */
    private boolean add_device(int number,String model,String name){
        if (number < 0 || number > 11) return false;
        String x=HexUtils.hexdigits.substring(number,number+1);
        for (int i=0;i<mLocationList.size();i++){
            if (x.equals(mLocationList.get(i).getmLetter())){
                return false;
            }
        }
        if (name!=null) name=name.toLowerCase();
        if (ConstantsUtils.special_names.indexOf(name)!=-1) return false;

        for(int i=0;i<mDevicesList.size();i++){
            if (name.equals(mDevicesList.get(i).getmLetter()) || name.equals(mDevicesList.get(i).getmModel())){
                return false;
            }
        }
        //line_tracker only at index 0
        if(model.equals("tracker")){
            if(number!=0) return false;
        }
        //make sure motor 2 has space
        if (model.equals("motor-a") || model.equals("motor-b")){
            // A motor also takes the next slot as motor_second, mirroring the built-in pairs; slot
            // 11 wraps to 0. A motor at 5 adds 6 as motor_second and then 5 itself.
            int second;
            if (number==11){
                second=0;
            }else{
                second=number+1;
            }
            String sx=HexUtils.hexdigits.substring(second,second+1);
            for (int i=0;i<mLocationList.size();i++){
                if (sx.equals(mLocationList.get(i).getmLetter())){
                    return false;
                }
            }
            mLocationList.add(new DimensionalBean(sx,"motor_second",second));
        }
        mLocationList.add(new DimensionalBean(x,model,number));
        if (name!=null){
            mDevicesList.add(new DimensionalBean(name,model,number));
        }
        return true;
    }

    /**
     * Only checks the operand count and the type name; no token is produced for any type.
     */
    private void assem_spec_insert(WordBean wordBean){
//        type - only meaningful value for this is 'binary'
        if (wordBean.getWordLen()!=2) return;
        if(wordBean.getmArg().get(0).toLowerCase().equals("binary"))
            return;
    }
    /**
     * Accepted without output.
     */
    private void assem_spec_finish(WordBean wordBean){
//        (does not pass any information)
        if (wordBean.getWordLen()!=0) return;

    }

    /**
     * Lays out each of the three name spaces, then patches every variable reference recorded in
     * the tokens with the start address of its name. The first reference whose space has no layout
     * or whose name is missing ends the pass, leaving that one and all later placeholders as
     * assembled. When a name occurs more than once in a layout, the last entry supplies the
     * address.
     */
    private void map_all_variables(){
        Logger.i(TAG, "map_all_variables()");
        List<Map> mapList;
        for(int i=0;i<3;i++){
            mapList=map_variables_in_space( i);
            // Empty layouts are not stored, so a reference into a space with no variables ends the
            // pass.
            if (mapList.size()!=0){
                name_space_map.put(i+"",mapList);
            }
        }
        for(int j=0;j<token_stream.getToken_stream().size();j++){
            Token token = token_stream.getToken_stream().get(j);
            for(int i=0;i<token.getVar_info().size();i++){
                int index = token.getVar_info().get(i).getPlace();
                String name = token.getVar_info().get(i).getName();
                int wide = token.getVar_info().get(i).getSpace();
                Logger.i(TAG, "map_all_variables() index = " + index + ",name = " + name + ",space = " + wide);
                List<Map> maps = name_space_map.get(wide + "");
                if (maps == null)
                    return;
                int num = 0;
                boolean found = false;
                for (int k = 0; k < maps.size(); k++) {
                    Map map = maps.get(k);
                    if (name.equals(map.getName())) {
                        found = true;
                        num = k;
                    }
                }
                if (!found) return;
                Logger.i(TAG, "map_all_variables() num = " + num );
                token.fixup_var_byte(index, maps.get(num).getStart());
                for(int k=0;k<token.getVar_info().size();k++){
                    Token.VarInfo var = token.getVar_info().get(k);
                    Logger.i(TAG, "map_all_variables() token.var = " + var.getPlace() + "," + var.getSpace() + "," + var.getName());
                }
                for(int k=0;k<token.getToken_info().size();k++){
                    Token.TokenInfo var = token.getToken_info().get(k);
                    Logger.i(TAG, "map_all_variables() token.info = " + var.getFirNum() + "," + var.getSecNum() + "," + var.getTirNum()+","+var.getFourNum());
                }
            }
        }
    }

    /**
     * Lays out one name space of getLimits()[wide] bytes, starting from one free range [0, bytes).
     * First, entries with a fixed start cut their bytes out of the free range they begin in; fixed
     * data entries are also recorded as variables, and a repeated name must have the same start
     * and length. Then data entries with a negative start are placed by best fit. Any conflict
     * returns the variables mapped so far.
     */
    private List<Map> map_variables_in_space(int wide){
        List<Map> variables=new ArrayList<>();
        int bytes = token_stream.getLimits()[wide];
        List<Token_stream.Space> local_variables=new ArrayList<>();
        Token_stream.Space space;
        for(int i=0;i<token_stream.getName_space().size();i++){
            space = token_stream.getName_space().get(i);
            if (space.getSpace()==wide){
                local_variables.add(space);
            }
        }
        // Free ranges are [start, end) with length = end - start; each fixed entry rebuilds the
        // list from a copy of the previous one.
        List<Free> free = new ArrayList<>();
        Free freeSpace=new Free(0, bytes, bytes);
        free.add(freeSpace);
        for(int j=0;j<local_variables.size();j++){
            space = local_variables.get(j);
            // Data without a start is skipped here and placed in the second pass.
            if(space.getModel().equals("data") && space.getStart()<0){
                continue;
            }
            int end_space=space.getStart()+space.getLength();
            List<Free> target_free=new ArrayList<>();
            for(int k=0;k<free.size();k++){
                target_free.add(free.get(k));
            }
            free=new ArrayList<>();
            boolean already_mapped=false;
            freeSpace=null;
            for(int i=0;i<target_free.size();i++){
                freeSpace=target_free.get(i);
                //see if this space intersects with the next free space
                if (!already_mapped && space.getStart()>=freeSpace.getStart() && space.getStart()<freeSpace.getEnd()){
                    // Running past the end of that free range means the entry overlaps used space
                    // or the space limit, and mapping stops.
                    if (end_space>freeSpace.getEnd()) return variables;
                    if (space.getModel().equals("data")){
                        //see if the data range overlaps some previous range
                        boolean exact_range=false;
                        for(int k=0;k<variables.size();k++){
                            Map map = variables.get(k);
                            if (space.getName().equals(map.getName())){
                                if (variables.get(k).getStart()!=space.getStart() || variables.get(k).getLength()!=space.getLength())
                                    return variables;
                                exact_range=true;
                            }
                        }
                        //if all ok, then add this dataspace name to variables
                        if (!exact_range){
                            Logger.i(TAG, "map_variables_in_space()11111 getName() = " + space.getName() + ",getStart() = " + space.getStart()+",getLength() = "+space.getLength());
                            Map map=new Map(space.getName(),space.getStart(),space.getLength());
                            variables.add(map);
                        }
                    }
                    // Cutting the entry out leaves zero, one or two pieces: free [0,32) with an
                    // entry at 4 of length 4 leaves [0,4) and [8,32).
                    if (space.getStart()==freeSpace.getStart()){
                        if (end_space == freeSpace.getEnd()){//space fills freespace
                        }else{//left part of freespace
                            Free left_free_space =new Free( end_space,freeSpace.getLength()- space.getLength(),freeSpace.getEnd());
                            free.add(left_free_space);
                        }
                    }else if(end_space==freeSpace.getEnd()){//right part of freespace
                        Free right_free_space =new Free( freeSpace.getStart(),freeSpace.getLength()- space.getLength(),space.getStart());
                        free.add(right_free_space);
                    }else{//middle part of freespace
                        Free left_free_space =new Free( freeSpace.getStart(),space.getStart() - freeSpace.getStart(),space.getStart());
                        free.add(left_free_space);
                        Free right_free_space =new Free( end_space,freeSpace.getEnd()-end_space,freeSpace.getEnd());
                        free.add(right_free_space);
                    }
                    already_mapped=true;
                }else{
                    free.add(freeSpace);
                }
            }

        }
        //now we map the data spaces into a leftover place
        List<Token_stream.Space> data_spaces=new ArrayList<>();
        for(int i=0;i<local_variables.size();i++){
            space = local_variables.get(i);
            if (space.getModel().equals("data") && space.getStart()<0){
                data_spaces.add(space);
            }
        }
        for(int i=0;i<data_spaces.size();i++){
            space = data_spaces.get(i);
            int size=space.getLength();
            String name=space.getName();
            int best_fit=-1;
            // Best fit: an exact size wins at once, otherwise the smallest range large enough, the
            // earliest on ties. Continuing the example, a 3-byte block goes into [0,4) rather than
            // [8,32), leaving [3,4); a following 4-byte block then lands at 8.
            for(int j=0;j<free.size();j++){
                freeSpace=free.get(j);
                if (freeSpace.getLength()>=size){
                    if (freeSpace.getLength()==size){
                        best_fit=j;
                        break;
                    }
                    if (best_fit==-1 || freeSpace.getLength() < free.get(best_fit).getLength()){
                        best_fit=j;
                    }
                }
            }
            if (best_fit==-1){
                return variables;
            }
            //see if this name is redundant
            for(int j=0;j<variables.size();j++){
                Map map = variables.get(j);
                if (name.equals(map.getName())){
                    return variables;
                }
            }
            Logger.i(TAG, "map_variables_in_space()22222 getName() = " + name + ",getStart() = " + free.get(best_fit).getStart()+",getLength() = "+size);
            Map map=new Map(name,free.get(best_fit).getStart(),size);
            variables.add(map);
            // The block is taken from the front of the range; an exact fit removes the range.
            if (size==free.get(best_fit).getLength()){
                free.remove(best_fit);
            }else{//size < free->space
                freeSpace = new Free(free.get(best_fit).getStart() + size, free.get(best_fit).getLength() - size, free.get(best_fit).getEnd());
                free.set(best_fit,freeSpace);
            }
        }
        return variables;
    }

    /**
     * Resolves label targets once the token stream is complete. If any jump names a label that
     * getLabels does not know, no jump is patched at all. Otherwise delta is the label's byte
     * offset minus the offset right after the jump token: a jump ending at offset 12 to a label at
     * offset 4 gets -8. Global jumps always take the long form; others use one byte when delta
     * lies between Token.MIN_SBYTE and Token.MAX_SBYTE.
     */
    private void fixup_jumps(){
        calc_cumulative_lengths();
        int num=token_stream.getToken_stream().size();
        //make sure all jumps have a valid label
        for(int i=0;i<num;i++){
            Token t = token_stream.getToken_stream().get(i);
            Logger.i(TAG, "fixup_jumps() token = " + t.getType());
            if (t.getJump_label().size()==0) continue;
            String name = t.getJump_label().get(0).getName();
            Logger.i(TAG, "fixup_jumps() name = " + name);
            if(token_stream.getLabels().get(name)==null) return;
        }
        int i;
        int[] lens;
        // Lengths are recomputed at the top of each pass, so the offsets take in any size change
        // made by the previous pass's fixups. The pass repeats until it changes no token's
        // length.
        do {
            lens=calc_cumulative_lengths();
            for(i=0;i<num;i++){
                Token t = token_stream.getToken_stream().get(i);
                if (t.getJump_label().size()==0) continue;
                String name = t.getJump_label().get(0).getName();
                boolean mode = t.getJump_label().get(0).isFlag();
                int num1 = lens[i+1];
                // The label's stored value is a token index, turned into a byte offset through
                // lens.
                int num2=lens[Integer.parseInt(token_stream.getLabels().get(name))];
                int delta=num2- num1;
                if (!mode){
                    if(delta<=Token.MAX_SBYTE && delta>=Token.MIN_SBYTE){
                        t.fixup_jump(false,delta);
                    }else {
                        t.fixup_jump(true,delta);
                    }
                }else{
                    t.fixup_jump(true,delta);
                }
            }
        } while (!Arrays.equals(lens, calc_cumulative_lengths()));


    }

    /**
     * Returns the start offset of every token plus the total at the end: token lengths 2, 3 and 1
     * give [0, 2, 5, 6].
     */
    private int[] calc_cumulative_lengths(){
        int num=token_stream.getToken_stream().size();
        int length=0;
        int[] lens=new int[num+1];
        for(int i=0;i<num;i++){
            lens[i]=length;
            length+=token_stream.getToken_stream().get(i).get_byte_len();
        }
        lens[num]=length;
        return lens;
    }

    /**
     * Builds the download header, as two-digit hex when is_short is true or as comma-separated
     * decimal otherwise. A firmware download gets four bytes: the 16-bit byte count and the CRC of
     * all token bytes, high byte first. Any other download gets eight fixed bytes followed by five
     * per non-main section (code offset high and low, register, mask, value), with offsets counted
     * from the start of the header.
     */
    private String create_header(boolean is_short){
        ArrayList<String> header=new ArrayList<>();
        String result="";
        int final_bytes=0;
        int final_length;
        int checksum,main_offset=0;
        List<String> new_token_bytes;
        List<String> bytes;
        // Only the first download type decides the layout.
        if(token_stream.getDownload_type().get(0).equals("firmware")){
            //compute length of data
            bytes=new ArrayList<>();
            int tally=0;
            for (int j=0;j<token_stream.getToken_stream().size();j++){
                List<String> token_bits = token_stream.getToken_stream().get(j).get_token_bits();
                for(int i=0;i<token_bits.size();i++){
                    bytes.add(tally++,token_bits.get(i));
                }
            }
            final_length=bytes.size();
            // Counts above 65535 keep only their low 16 bits.
            final_length=final_length & 0xffff;
            checksum=calculate_crc(bytes);
            header.add(""+((final_length>>8) & 0xff));
            header.add(""+(final_length & 0xff));
            header.add(""+((checksum>>8) & 0xff));
            header.add(""+(checksum & 0xff));
        }else{
            int tally=0;
            //compute length of data
            bytes=new ArrayList<>();
            for (int j=0;j<token_stream.getToken_stream().size();j++){
                List<String> token_bits = token_stream.getToken_stream().get(j).get_token_bits();
                for(int i=0;i<token_bits.size();i++){
                    bytes.add(tally++,token_bits.get(i));
                    Logger.i(TAG, "create_header() bytes =" + token_bits.get(i));
                }
            }
            Token info;
            List<Token.TokenInfo> token_info=new ArrayList<>();
            int[] c_lengths = calc_cumulative_lengths();
            // Section breaks and section arguments are read by the same index. Each break's start
            // is a token index turned into a byte offset; the main section only sets the entry
            // offset, which stays 0 when there is none.
            for(int i=0;i<token_stream.getSection_breaks().size();i++){
                Token_stream.Breaks breaks = token_stream.getSection_breaks().get(i);
                Logger.i(TAG, "create_header() breaks.getType() = " + breaks.getType());
                if(!breaks.getType().equals("main") ){
                    Token_stream.Arg arg = token_stream.getSection_args().get(i);
                    int num=breaks.getStart();
                    info=new Token();
                    Logger.i(TAG, "create_header() c_lengths[num] = " + c_lengths[num] + ",getModreg = " + arg.getModreg() + ",getMask = " + arg.getMask() + ",getValue= " + arg.getValue());
                    token_info.add(info.new TokenInfo( c_lengths[num],arg.getModreg(),arg.getMask(),arg.getValue()));
                }else{
                    main_offset=c_lengths[breaks.getStart()];
                }
            }
            for(int i=0;i<8;i++){
                header.add("0");
            }
            // Byte 5 becomes 8, the offset of the first event entry, when there is at least one
            // entry; otherwise it stays 0.
            if(token_info.size()!=0){
                header.set(5,"" + header.size());
            }
            // Header length is 8 plus 5 per event entry; adding it turns code offsets into offsets
            // from header byte 0. With one event entry and main at code offset 6, the length is 13
            // and bytes 6 and 7 become 0 and 19.
            final_length=header.size();
            final_length+=(5*token_info.size());
            Logger.i(TAG, "create_header() main_offset = " + main_offset + ",final_header_bytes = " + final_length);
            int num=main_offset+final_length;
            header.set(6,""+((num>>8) & 0xff));
            header.set(7,""+((num & 0xff)));
            for(int i=0;i<token_info.size();i++){
                Token.TokenInfo token = token_info.get(i);
                Logger.i(TAG, "create_header() offset = " + token.getFirNum() + ",modreg = " + token.getSecNum() + ",mask = " + token.getTirNum() + ",value = " + token.getFourNum() );
                num=token.getFirNum()+final_length;
                header.add(""+((num>>8) & 0xff));
                num=token.getFirNum()+final_length;
                header.add(""+ (num & 0xff));
                header.add(""+ token.getSecNum());
                header.add(""+ token.getTirNum());
                header.add(""+ token.getFourNum());
                num=token.getFirNum()+final_length;
                Logger.i(TAG, "create_header() 1 = " + ((num >> 8) & 0xff) + ",2 = " + (num & 0xff));
            }
            // Length and CRC cover the header from index 4 on plus all token bytes, not the four
            // bytes that hold them; in the example above with 20 token bytes that is 9 + 20 = 29.
            new_token_bytes=new ArrayList<>();
            int k=0;
            for(int i=4;i<header.size();i++){
                new_token_bytes.add(k++, header.get(i));
            }
            for(int i=0;i<bytes.size();i++){
                new_token_bytes.add(k++, bytes.get(i)) ;
            }
            final_bytes=new_token_bytes.size();
            Logger.i(TAG, "create_header() new_bytes = " + new_token_bytes.toString());
            header.set(0 ,""+((final_bytes>>8) & 0xff));
            header.set(1,""+ (final_bytes & 0xff));
            checksum=calculate_crc( new_token_bytes);
            Logger.i(TAG, "create_header() new_bytes_len = " + checksum);
            header.set(2,""+((checksum>>8) & 0xff));
            header.set(3,""+(checksum & 0xff));
        }
        if (is_short){
            for(int i=0;i<header.size();i++){
                result+=getHexTotring(header.get(i));
            }
        }else {
            for(int i=0;i<header.size();i++){
                if (i==header.size()-1){
                    result+=header.get(i);
                }else {
                    result+=header.get(i)+",";
                }
            }
        }
        Logger.i(TAG, "create_header() header = " + result + ",isHex = " + is_short);
        return result;
    }

    /**
     * CRC-16 with polynomial 0x1021, start value 0xFFFF, most significant bit first and no final
     * XOR, the CCITT-FALSE parameters. Each element is parsed as a decimal byte. Bits pushed above
     * bit 15 never feed back into the low 16, so masking once at the end gives the same result as
     * masking at every step.
     */
    private int calculate_crc(List<String> list){
        int crc = 0xffff;
        for(int i=0;i<list.size();i++){
            crc^=Integer.parseInt(list.get(i))<<8;
            for(int j=0;j<8;j++){
                if ((crc & 0x8000)!=0){
                    crc=(crc<<1)^0x1021;
                }else {
                    crc=crc<<1;
                }
            }
        }
        crc=crc & 0xffff;
        return crc;
    }

    /**
     * A constant operand returns the line's single constant. An argument operand is found by
     * counting the argument operands before it, so for kinds [modreg, arg, arg] and index 2 it
     * parses the second argument; argument text that is not a decimal integer throws
     * NumberFormatException. Other operand kinds give 0.
     */
    private int anum (WordBean wordBean,int index){
/*      returns argument value associated with given arg index
   if arg is not a number, then returns 0     */
        if (wordBean.getmTypeList().get(index).equals("arg") || wordBean.getmTypeList().get(index).equals("const")){
            Logger.i(TAG, "anum()");
            int num=0;
            if (wordBean.getmTypeList().get(index).equals("const")){
                num=wordBean.getmConst();
            }else{
                int nums=0;
                for(int i=0;i<wordBean.getmTypeList().size() && i!=index;i++){
                    if (wordBean.getmTypeList().get(i).equals("arg")){
                        nums++;
                    }
                }
                num=Integer.parseInt(wordBean.getmArg().get(nums));
            }
            return num;
        }
        return 0;
    }
    /**
     * A placed variable in one name space: its name, first byte and byte count, produced by
     * map_variables_in_space and read by map_all_variables.
     */
    public class Map{
        String name;
        int start;
        int length;

        public  Map(String name, int start, int length) {
            this.name=name;
            this.start=start;
            this.length=length;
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
    }

    /**
     * A free range used during layout; callers keep length equal to end - start, with end
     * exclusive.
     */
    public class Free{
        private int start;
        private int length;
        private int end;

        public Free( int start, int length, int end) {
            this.start=start;
            this.length=length;
            this.end=end;
        }

        public int getStart() {
            return start;
        }

        public int getLength() {
            return length;
        }

        public int getEnd() {
            return end;
        }
    }

}
