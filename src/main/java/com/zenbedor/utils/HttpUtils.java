/*
 * Recognises item detail page URLs and extracts the numeric item id from them. A static block
 * builds one regex per known URL prefix, each ending in a digit capture group. isDetailPage and
 * getNumIdFromDetailPage walk that list in the same order, and testUrl chains them and logs the
 * result for the sample URLs in test.
 */
package com.zenbedor.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
	/**
	 * The unescaped dots in these prefixes match any single character. So the dot before id=
	 * stands in for the ? of a query string, and .*?&id= lets other parameters come before id.
	 */
	public static final String PATTERN_TAOBAO_PC1="http://item.taobao.com/item.htm.id=";
	public static final String PATTERN_TAOBAO_PC2="http://item.taobao.com/item.htm.*?&id=";
	public static final String PATTERN_TMALL_PC1="https://detail.m.tmall.com/item.htm.id=";
	public static final String PATTERN_TMALL_PC2="https://detail.m.tmall.com/item.htm.*?&id=";
	public static final String PATTERN_TMALL_PC3="http://detail.m.tmall.com/item.htm.id=";
	public static final String PATTERN_TMALL_PC4="http://detail.m.tmall.com/item.htm.*?&id=";
	
	public static final String PATTERN_TMALL2_MOBILE="http://detail.m.tmall.com/i";
	public static final String PATTERN_H5_MOBILE="http://h5.m.taobao.com/awp/core/detail.htm.id=";
	public static final String PATTERN_H52_MOBILE="http://h5.m.taobao.com/awp/core/detail.htm.*?&id=";
	public static final String PATTERN_H5S_MOBILE="https://h5.m.taobao.com/awp/core/detail.htm.id=";
	public static final String PATTERN_H5S2_MOBILE="https://h5.m.taobao.com/awp/core/detail.htm.*?&id=";
	
	/**
	 * Order matters: both lookups stop at the first pattern that finds a match, so the
	 * MOBILE-named patterns are tried before the PC-named ones.
	 */
	private static ArrayList<String> patternItemDetailList = new ArrayList<String>();
	static{
		patternItemDetailList.add(PATTERN_TMALL2_MOBILE+"([0-9]+)");
		patternItemDetailList.add(PATTERN_H5_MOBILE+"([0-9]+)");
		patternItemDetailList.add(PATTERN_H52_MOBILE+"([0-9]+)");
		patternItemDetailList.add(PATTERN_H5S_MOBILE+"([0-9]+)");
		patternItemDetailList.add(PATTERN_H5S2_MOBILE+"([0-9]+)");
		
		patternItemDetailList.add(PATTERN_TAOBAO_PC1+"([0-9]+)");
		patternItemDetailList.add(PATTERN_TAOBAO_PC2+"([0-9]+)");
		patternItemDetailList.add(PATTERN_TMALL_PC1+"([0-9]+)");
		patternItemDetailList.add(PATTERN_TMALL_PC2+"([0-9]+)");
		patternItemDetailList.add(PATTERN_TMALL_PC3+"([0-9]+)");
		patternItemDetailList.add(PATTERN_TMALL_PC4+"([0-9]+)");
	}
	
	private static final String PATTERN_ID ="([0-9]+)";
	public static boolean isDetailPage(String url){
		boolean result = false;
		if(patternItemDetailList!=null){
			for(int i=0;i<patternItemDetailList.size();i++){
				// Each pattern is compiled anew on every call, and find() accepts a match anywhere
				// in the URL, not only at its start.
				Pattern pattern = Pattern.compile(patternItemDetailList.get(i));
				Matcher matcher = pattern.matcher(url);
				if(matcher.find()){
					return true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the digits captured by the first matching pattern, or null when none matches. For
	 * example, item.htm?spm=a230r.1.14.111.v7Efo7&id=22588215897 fails the pattern that needs
	 * exactly one character before id=. It then matches the one allowing &id= after other
	 * parameters, and [0-9]+ takes all the following digits, 22588215897.
	 */
	public static String getNumIdFromDetailPage(String url){
		if(patternItemDetailList!=null){
			for(int i=0;i<patternItemDetailList.size();i++){
				Pattern pattern = Pattern.compile(patternItemDetailList.get(i));
				Matcher matcher = pattern.matcher(url);
				if(matcher.find()){
					return matcher.group(1);
				}
			}
		}
		return null;
	}
	
	public static void test(){
		String url1 = "http://a.m.taobao.com/i15659925142.htm?from=tejiawap"; //手机淘宝宝贝详情
		String url2 = "http://a.m.tmall.com/i36068664413.htm?"; //天猫宝贝详情
		String url3 = "http://h5.m.taobao.com/awp/core/detail.htm?id=35801151557&from=tejiawap"; //手机天猫鞋(鹿鞋)
		String url4 = "http://item.taobao.com/item.htm?id=22131076805&ali_refid=a3_619362_1007:1104985240:7:46702465U84y78608587678s868v3I:ca45ae45d1b65277ee2d8a9a259d7c4d&ali_trackid=1_ca45ae45d1b65277ee2d8a9a259d7c4d&spm=1.6659421.915626289.9.B8HPL6"; //淘宝宝贝详情
		String url5 = "http://item.taobao.com/item.htm?spm=a230r.1.14.111.v7Efo7&id=22588215897";//淘宝宝贝详情
		String url6 = "http://detail.tmall.com/item.htm?id=35495168238&ali_refid=a3_619362_1007:1104648725:7:46702465U84y78608587678s868v3I:7b510e92defe61c57303aaa4a4b2dfda&ali_trackid=1_7b510e92defe61c57303aaa4a4b2dfda&spm=1.6659421.915626289.3.B8HPL6"; //天猫宝贝详情wap
		String url7 = "http://detail.tmall.com/item.htm?spm=a230r.1.14.7.v7Efo7&id=3362046923&ad_id=&am_id=&cm_id=140105335569ed55e27b&pm_id=";  //天猫宝贝详情pc
		
		testUrl(url1);
		testUrl(url2);
		testUrl(url3);
		testUrl(url4);
		testUrl(url5);
		testUrl(url6);
		testUrl(url7);
	}
	
	/**
	 * Calls getNumIdFromDetailPage only after isDetailPage succeeds, otherwise logs null. Because
	 * both scan the same list, the result equals calling getNumIdFromDetailPage alone.
	 */
	public static void testUrl(String url){
		String numid;
		if(isDetailPage(url)){
			numid = getNumIdFromDetailPage(url);
		}else{
			numid = null;
		}
		
		Log.i("test Url","numid:"+numid+" test Url:"+url);
	}
	
}
