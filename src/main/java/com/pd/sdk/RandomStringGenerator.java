/*
 * Builds random strings by drawing characters with SecureRandom from a pool picked by type
 * letters: i for digits, l for lowercase, u for uppercase and s for symbols. Each get method
 * returns its characters joined by spaces. expandTypes joins the chosen groups, and generate
 * splits that text on spaces into a pool and makes length draws from it.
 */
package com.pd.sdk;

import java.security.SecureRandom;

/**
 * 随机字符串生成器
 * i:digit数字
 * l:lowercase小写字母
 * u:uppercase大写字母
 * s:symbol符号
 * 示例：生成16位小写和数字混合随机字符串
 * 		new RandomStringGenerator().generate(16, "li");
 */
public class RandomStringGenerator {

	public final String separator;// 分割符

	public RandomStringGenerator() {
		this.separator = " ";
	}

	// 小写字符串
	public final String getLowerCaseLetters() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < 26; i++) {
			sb.append(String.valueOf((char) (97 + i)));
			sb.append(" ");
		}

		return sb.toString();
	}

	// 数字
	public final String getDigits() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < 10; i++) {
			sb.append(String.valueOf(i));
			sb.append(" ");
		}

		return sb.toString();
	}

	// 特殊符号
	public final String getSymbols() {
		String symbolList = "~@#$%^&*()_+|\\=-`";
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < symbolList.length(); i++) {
			sb.append(symbolList.substring(i, i + 1));
			sb.append(" ");
		}

		return sb.toString();
	}

	// 大写字符串
	public final String getUpperCaseLetters() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < 26; i++) {
			sb.append(String.valueOf((char) (65 + i)));
			sb.append(" ");
		}

		return sb.toString();
	}

	public final String expandTypes(String types) {
		StringBuffer sb = new StringBuffer();

		// An empty type string adds no group and gives empty pool text. A letter repeated in types
		// still adds its group once, since only its presence is checked with indexOf.
		if (types.length() > 0) {
			if (types.indexOf('i') != -1) {// 数字
				sb.append(this.getDigits());
			}

			if (types.indexOf('l') != -1) {// 小写
				sb.append(this.getLowerCaseLetters());
			}

			if (types.indexOf('u') != -1) {// 大写
				sb.append(this.getUpperCaseLetters());
			}

			if (types.indexOf('s') != -1) {// 符号
				sb.append(this.getSymbols());
			}
		}

		return sb.toString();
	}

	public String generate(int length, String types) {
		types = this.expandTypes(types);
		// Split drops the trailing empty piece, so "li" gives 36 one-character entries, each drawn
		// with chance 1/36. An empty expansion gives one empty entry, so the result is empty for
		// any length.
		String[] letters = types.split(" ");
		StringBuffer sb = new StringBuffer();
		SecureRandom random = new SecureRandom();

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				sb.append(letters[random.nextInt(letters.length)]);
			}
		}

		return sb.toString();
	}
}
