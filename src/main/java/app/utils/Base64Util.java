/*
 * Encodes a byte array to Base64 bytes using one shared Base64Encoder and an in-memory stream.
 */
package app.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 字节数组转Base64编码
 */

public class Base64Util {
    public static final DataWriter ENCODER = new Base64Encoder();
    
    // 转换
    public static byte[] encode(byte[] data) {
        // 获取推荐数据长度
        int outputSize = (data.length+2)/3 * 4;
        
        // 把输出写入 已知数据长度 的输出部分
        ByteArrayOutputStream out = new ByteArrayOutputStream(outputSize);
        
        
        try {
            // The buffer is presized to (n + 2) / 3 * 4, which equals what write produces; 5 bytes
            // give 8.
            ENCODER.write(data,0,data.length,out);
            
        }catch (IOException e) {
            throw new RuntimeException("exception encoding base64 string: " + e);
        }
        
        return out.toByteArray();
    }
}
