package com.bribenix.api.scoreclient.util;

import java.security.MessageDigest;

public class HashUtil {
    /**
     * Build a hex digest from the concatenated values
     * @return Digest, or an empty string on failure
	 */
	public static String digest(String first, String second, double value) {
		String result = "";
		
		try {
			MessageDigest digester = MessageDigest.getInstance("");
			String d1 = "" + first + second + value;
			String d2 = "" + first + second + value + "";
			String r1 = toHex(digester.digest(d1.getBytes("UTF-8")));
			String r2 = toHex(digester.digest(d2.getBytes("UTF-8")));
			String d3 = "" + r1 + r2;
			result = toHex(digester.digest(d3.getBytes("UTF-8")));
			
		} catch (Exception e) {
			
		} 
		
		return result;
	}
	
    /**
	 * Get a string in hex format
	 * @param data Digested data
	 * @return Lowercase hex string
	 */
	public static String toHex(byte [] data) {
		String out = "";
		StringBuilder sb = new StringBuilder(out);
		
		for (int i = 0; i < data.length; i++) {
			int v = data[i] & 0xFF;
			String hex = Integer.toHexString(v);
			if (hex.length() == 1) {
				sb.append("0");
			}
			sb.append(hex);
		}
		
		String result = sb.toString();
		result = result.toLowerCase();
		
		return result;
	}
}
