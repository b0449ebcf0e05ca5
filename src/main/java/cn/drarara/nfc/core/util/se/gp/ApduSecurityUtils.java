/*
 * Builds a GlobalPlatform INITIALIZE UPDATE command and parses a status reply into a map of tag
 * maps, one per application. The reply is walked as a run of E3 records. paserStatusE3tag splits
 * each record body into tag-value pairs, and the record is filed under the hex of its 4F value.
 */
package cn.drarara.nfc.core.util.se.gp;

import cn.drarara.nfc.core.util.se.Hex;

import java.util.HashMap;
import java.util.Map;

public class ApduSecurityUtils {

    /**
     * CLA=0x80
     */
    public static final byte GP_APDU_CLA_0X80 = (byte) 0x80;

    /**
     * INS=0x50 INITIALIZE UPDATE
     * 用于启动安全域之间的密码建立
     */
    public static final byte GP_APDU_INS_INITIALIZE_UPDATE_50 = 0x50;

    /**
     * 产生 INITIALIZE UPDATE APDU 指令<br>
     *<80 50 XX 00 08 [8byte hostrandom data]>Class Byte,
     * Instruction Byte, Key Version Number,Key Identifier 序列，
     * @param hostChallenge 8字节
     * @return byte[] APDU指令<br>
     */
    public static byte[] createInitializeUpdateApdu(byte[] hostChallenge,byte keyversion) {
        // The length byte is fixed at 8, while the array size follows hostChallenge.length, so the
        // challenge must be exactly 8 bytes; 8 bytes give a 13-byte APDU of 80 50 kv 00 08
        // followed by the challenge.
        int datalen = hostChallenge.length;
        //[CLA]+[INS]+[?]+ 00 +[hostChallenge len]+[data]
        byte[] apdu = new byte[5 + datalen];
        apdu[0] = GP_APDU_CLA_0X80;
        apdu[1] = GP_APDU_INS_INITIALIZE_UPDATE_50;
        // 密钥版本
        apdu[2]=keyversion;
        // Key Identifier
        apdu[3] = 0x00;
        // [data len]
        apdu[4] = 0x08;
        System.arraycopy(hostChallenge, 0, apdu, 5, hostChallenge.length);
        return apdu;
    }
    
    public static Map<String, Map<String, byte[]>> parserGetStatusResponse( byte[] resp) {
        Map<String, Map<String, byte[]>> result = new HashMap<String, Map<String,byte[]>>();
        int pos=0;
        while(pos<resp.length){
            if(resp[pos]==(byte)0xE3){
                pos++;
                // Each record has one length byte, read unsigned, so a body holds up to 255 bytes;
                // arraycopy throws if the length runs past the end of resp.
                int length=resp[pos] & 0xFF;
                byte[] body=new byte[length];
                pos++;
                System.arraycopy(resp, pos, body, 0, length);
                
                Map<String, byte[]> bodymap=paserStatusE3tag(body);
                byte[] aid=bodymap.get("4F");
                // Records without a 4F tag are dropped, and a repeated 4F value overwrites the
                // earlier record.
                if(null!=aid){
                    result.put(Hex.encodeHexString(aid), bodymap);
                }
                pos+=length;
            }else{
                // 非E3标签（如状态字）时结束解析
                break;
            }
        }
        return result;
    }

    public static Map<String, byte[]> paserStatusE3tag(byte[] data) {
        Map<String, byte[]> result = new HashMap<String, byte[]>();
        int pos=0;
        while(pos < data.length){
            String tagHex=null;
            byte tag=data[pos++];
            // A tag that starts with 9F takes a second byte, so 9F70 becomes a two-byte key, while
            // a tag such as 4F is read as one byte.
            if(tag==(byte)0x9F){
                tagHex=Hex.encodeHexString(new byte[]{tag,data[pos++]});
            }else{
                tagHex=Hex.encodeHexString(new byte[]{tag});
            }
            // Lengths are one unsigned byte; a later duplicate tag replaces the earlier value in
            // the map.
            int datalength = data[pos++] & 0xFF;
            byte[] d=new byte[datalength];
            System.arraycopy(data, pos, d, 0, datalength);
            pos+=datalength;

            result.put(tagHex, d);
        }
        return result;
    }
    
}
