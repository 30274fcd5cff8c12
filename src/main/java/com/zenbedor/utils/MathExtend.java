package com.zenbedor.utils;

import java.math.BigDecimal;

/**
 * BigDecimal-based arithmetic. For example, add(0.1, 0.2) returns 0.3 rather than
 * 0.30000000000000004.
 */
public class MathExtend {

	// 默认除法运算精度
	private static final int DEFAULT_DIV_SCALE = 2;

	/**
	 * 提供精确的加法运算。
	 *
	 * @param value1 被加数
	 * @param value2 加数
	 * @return 两个参数的和
	 */
	public static double add(double value1, double value2) {
		// Double.toString gives the shortest decimal form, whereas new BigDecimal(double) would
		// keep the binary error.
		BigDecimal b1 = new BigDecimal(Double.toString(value1));
		BigDecimal b2 = new BigDecimal(Double.toString(value2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * String overloads throw NumberFormatException on non-numeric input. The result keeps the
	 * scale of the operands, so "1.50" + "1" gives "2.50".
	 */
	public static String add(String value1,String value2){
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return  b1.add(b2).toString();
	}

	/**
	 * 提供精确的减法运算。
	 *
	 * @param value1 被减数
	 * @param value2 减数
	 * @return 两个参数的差
	 */
	public static double subtract(double value1, double value2) {
		BigDecimal b1 = new BigDecimal(Double.toString(value1));
		BigDecimal b2 = new BigDecimal(Double.toString(value2));
		return b1.subtract(b2).doubleValue();
	}


	public static String subtract(String value1, String value2) {
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return b1.subtract(b2).toString();
	}


	/**
	 * 提供精确的乘法运算。
	 *
	 * @param value1 被乘数
	 * @param value2 乘数
	 * @return 两个参数的积
	 */
	public static double multiply(double value1, double value2) {
		BigDecimal b1 = new BigDecimal(Double.toString(value1));
		BigDecimal b2 = new BigDecimal(Double.toString(value2));
		return b1.multiply(b2).doubleValue();
	}

	public static String multiply(String value1,String value2){
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return  b1.multiply(b2).toString();
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 *
	 * @param value1 被除数
	 * @param value2 除数
	 * @return 两个参数的商
	 */
	public static double divide(double value1, double value2) {
		return divide(value1, value2, DEFAULT_DIV_SCALE);
	}


	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 *
	 * @param value1 被除数
	 * @param value2 除数
	 * @param scale  表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double divide(double value1, double value2, int scale) {
		// Half-even rounding: divide(1, 8) gives 0.12, while divide(0.135, 1) gives 0.14.
		return divide(value1, value2, scale, BigDecimal.ROUND_HALF_EVEN);
	}


	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 * @param value1 被除数
	 * @param value2 除数
	 * @param scale 表示表示需要精确到小数点以后几位。
	 * @param roundingMode *BigDecimal.ROUND_UP  0 *BigDecimal.ROUND_DOWN  1
	 * @return 两个参数的商
	 */
	public static double divide(double value1, double value2, int scale,int roundingMode) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(value1));
		BigDecimal b2 = new BigDecimal(Double.toString(value2));
		// A zero divisor throws ArithmeticException.
		return b1.divide(b2, scale, roundingMode).doubleValue();
	}

	// 相除后截取两位小数，小数部分为0时只保留整数部分
	public static  String divide(String a,int divisor){
		// Truncates to two decimals rather than rounding. For example, "10"/3 gives "3.33", "10"/4
		// gives "2.50", "10"/5 gives "2", and "10"/200 gives "0.05". A divisor of 0 yields
		// Infinity, which BigDecimal.valueOf rejects with NumberFormatException.
		String res = BigDecimal.valueOf(Double.parseDouble(a) / divisor).toPlainString();
		if(res.indexOf('.')>0){
			String prex = res.substring(0,res.indexOf('.'));
			String suffix = res.substring(res.indexOf('.')+1);
			if(suffix.length()>=2){
				suffix = suffix.substring(0,2);
			}else{
				suffix= suffix+"0";
			}
			// "05" parses to 5, so small fractions are kept; only an all-zero fraction is dropped.
			if(Integer.parseInt(suffix)>0){
				res = prex + "."+suffix;
			}else{
				res  = prex;
			}
		}
		return res;
	}

	public static String divide(String value1, String value2, int scale) {
		return divide(value1, value2, scale, BigDecimal.ROUND_HALF_EVEN);
	}

	public static String divide(String value1, String value2, int scale,int roundingMode) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		// A zero or negative operand returns "0" without dividing, so a zero divisor never throws
		// here.
		if(b1.signum()<=0 || b2.signum()<=0){
			return "0";
		}else{
			return b1.divide(b2, scale, roundingMode).toString();
		}

	}

	/**
	 * 提供数字的四舍五入
	 *
	 * @param v     需要四舍五入的数字
	 * @param scale 小数点后保留几位
	 * @return 四舍五入后的结果
	 */
	public static double round(double v, int scale) {
		return round(v, scale, BigDecimal.ROUND_HALF_EVEN);
	}

	/**
	 * 提供数字的四舍五入
	 *
	 * @param v            需要四舍五入的数字
	 * @param scale        小数点后保留几位
	 * @param roundingMode 指定舍入模式 *BigDecimal.ROUND_UP  0 *BigDecimal.ROUND_DOWN  1
	 * @return 四舍五入后的结果
	 */
	public static double round(double v, int scale, int roundingMode) {
		// A negative scale is rejected. Scale 0 rounds to a whole number.
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(Double.toString(v));
		// For example, round(2.345, 2) gives 2.34 and round(2.355, 2) gives 2.36 under half-even.
		return b.setScale(scale, roundingMode).doubleValue();
	}

	public static String round(String v, int scale) {
		return round(v, scale, BigDecimal.ROUND_HALF_EVEN);
	}

	/**
	 * 提供数字的四舍五入
	 *
	 * @param v            需要四舍五入的数字
	 * @param scale        小数点后保留几位
	 * @param roundingMode 指定舍入模式 *BigDecimal.ROUND_UP  0 *BigDecimal.ROUND_DOWN  1
	 * @return 四舍五入后的结果
	 */
	public static String round(String v, int scale, int roundingMode) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(v);
		// Trailing zeros are kept, so round("1.5", 2) gives "1.50".
		return b.setScale(scale, roundingMode).toString();
	}
}
