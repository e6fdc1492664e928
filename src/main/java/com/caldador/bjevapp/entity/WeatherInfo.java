/*
 * Reads one weather report from XML into a new WeatherInfo and turns its weather-type text into
 * image codes. parserT walks fixed XPath paths under resp with dom4j and copies city, the wash
 * index, air quality, the first forecast day and wind into public fields. The image-name methods
 * then look up dayType and nighType in the static TYPE_CODES table, so they need a parsed object
 * whose text matches a key exactly.
 */
package com.caldador.bjevapp.entity;

import android.text.TextUtils;

import com.caldador.bjevapp.commons.LogUtils;
import com.google.gson.annotations.SerializedName;
import com.vcyber.afinal.BaseClass;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class WeatherInfo extends BaseClass {
	@SerializedName("city")
	public String city;
	@SerializedName("zhishu_wash")
	public String zhishu_wash;
	@SerializedName("dayType")
	public String dayType;
	@SerializedName("nighType")
	public String nighType;
	@SerializedName("quality")
	public String quality;
	@SerializedName("pm25")
	public String pm25;
	@SerializedName("currentDate")
	public String currentDate;
	@SerializedName("high")
	public String high;
	@SerializedName("low")
	public String low;
	@SerializedName("fengxiang")
	public String fengxiang;
	@SerializedName("fengli")
	public String fengli;
	@SerializedName("nighTypeFengxiang")
	public String nighTypeFengxiang;
	@SerializedName("nighTypefengli")
	public String nighTypefengli;

	@Override
	public Object getMsg() {
		return null;
	}

	@Override
	public void parser(String json) {
		
	}

	/**
	 * Static table from weather-type text to a two-digit code string. Lookup is exact, so any
	 * wording not listed here yields null. Several keys share one code.
	 */
	private static HashMap<String, String> TYPE_CODES = new HashMap<>();
	static {		
		TYPE_CODES.put("晴", "00"); 			//晴
		TYPE_CODES.put("多云", "01"); 		//多云
		TYPE_CODES.put("阴", "02"); 			//阴
		TYPE_CODES.put("阵雨", "03");			//阵雨
		TYPE_CODES.put("雷阵雨", "04"); 	//雷阵雨
		TYPE_CODES.put("雷阵雨伴有冰雹", "05"); 	//雷阵雨伴有冰雹
		TYPE_CODES.put("雨夹雪", "06"); 	//雨夹雪
		TYPE_CODES.put("小雨", "07"); 		//小雨
		TYPE_CODES.put("中雨", "08"); 		//中雨
		TYPE_CODES.put("大雨", "09"); 		//大雨
		TYPE_CODES.put("暴雨", "10"); 		//暴雨
		TYPE_CODES.put("大暴雨", "11"); 	//大暴雨
		TYPE_CODES.put("特大暴雨", "12"); 	//特大暴雨
		TYPE_CODES.put("阵雪", "13"); 		//阵雪
		TYPE_CODES.put("小雪", "14"); 		//小雪
		TYPE_CODES.put("中雪", "15"); 		//中雪
		TYPE_CODES.put("大雪", "16"); 		//大雪
		TYPE_CODES.put("暴雪", "17"); 		//暴雪
		TYPE_CODES.put("雾", "18"); 			//雾
		TYPE_CODES.put("冻雨", "19"); 		//冻雨
		TYPE_CODES.put("沙尘暴", "20"); 	//沙尘暴
		TYPE_CODES.put("小雨-中雨", "21"); 	//小雨-中雨
		TYPE_CODES.put("中雨-大雨", "22"); 	//中雨-大雨
		TYPE_CODES.put("大雨-暴雨", "23"); 	//大雨-暴雨
		TYPE_CODES.put("暴雨-大暴雨", "24"); 	//暴雨-大暴雨
		TYPE_CODES.put("大暴雨-特大暴雨", "25"); 	//大暴雨-特大暴雨
		TYPE_CODES.put("小雪-中雪", "26"); 	//小雪-中雪
		TYPE_CODES.put("中雪-大雪", "27"); 	//中雪-大雪
		TYPE_CODES.put("大雪-暴雪", "28"); 	//大雪-暴雪
		// These 转 spellings, and the shortened ones after them, reuse codes 21–28 of the hyphen
		// forms above. So 中雨-大雨, 中雨转大雨 and 中转大雨 all give 22.
		TYPE_CODES.put("小雨转中雨", "21"); 	//小雨-中雨
		TYPE_CODES.put("中雨转大雨", "22"); 	//中雨-大雨
		TYPE_CODES.put("大雨转暴雨", "23"); 	//大雨-暴雨
		TYPE_CODES.put("暴雨转大暴雨", "24"); 	//暴雨-大暴雨
		TYPE_CODES.put("大暴雨转特大暴雨", "25"); 	//大暴雨-特大暴雨
		TYPE_CODES.put("小雪转中雪", "26"); 	//小雪-中雪
		TYPE_CODES.put("中雪转大雪", "27"); 	//中雪-大雪
		TYPE_CODES.put("大雪转暴雪", "28"); 	//大雪-暴雪
		TYPE_CODES.put("小转中雨", "21"); 	//小雨-中雨
		TYPE_CODES.put("中转大雨", "22"); 	//中雨-大雨
		TYPE_CODES.put("大转暴雨", "23"); 	//大雨-暴雨
		TYPE_CODES.put("暴转大暴雨", "24"); 	//暴雨-大暴雨
		TYPE_CODES.put("大暴转特大暴雨", "25"); 	//大暴雨-特大暴雨
		TYPE_CODES.put("小转中雪", "26"); 	//小雪-中雪
		TYPE_CODES.put("中转大雪", "27"); 	//中雪-大雪
		TYPE_CODES.put("大转暴雪", "28"); 	//大雪-暴雪
		TYPE_CODES.put("浮尘", "29"); 		//浮尘
		TYPE_CODES.put("扬沙", "30"); 		//扬沙
		TYPE_CODES.put("强沙尘暴", "31"); 	//强沙尘暴
		TYPE_CODES.put("霾", "53"); 		//霾
	}
	
	/**
	 * dayType must be a key of TYPE_CODES, else get returns null and toString throws. Example: 多云 gives
	 * w01.
	 */
	public String getDayTypeImageName(){
		
		return "w" + TYPE_CODES.get(dayType).toString();
	}
	
	/**
	 * Returns the bare code with no w prefix, e.g. 阴 gives 02. nighType must be a key of TYPE_CODES.
	 */
	public String getNighTypeImageName(){
		return TYPE_CODES.get(nighType).toString();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parserT(String _json) {
		LogUtils.i("ProjectApp",_json);
		
		// Null or empty input leaves this null, and null is returned. A non-empty input fills a
		// new object, not this one, so callers must use the returned value.
		WeatherInfo weather = null;
		
	    try {
	    	if(TextUtils.isEmpty(_json)){
				
			}else{
				weather = new WeatherInfo();
				SAXReader reader = new SAXReader();
				// 不加载外部实体
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						// An empty source is returned rather than null, because a null return
						// makes the parser open the systemId itself.
						return new InputSource(new StringReader(""));
					}
				});
				Document xmldoc = reader.read(new StringReader(_json));

				// selectSingleNode returns null when a path is absent, and getStringValue then
				// throws. The catch below logs it, and the fields set before that point remain.
				weather.city = xmldoc.selectSingleNode("//resp/city").getStringValue();
				List<Node> nodes = xmldoc
						.selectNodes("//resp/zhishus/zhishu");
				 // Stops at the first zhishu whose name child equals the literal. With no match,
				 // zhishu_wash stays null. A zhishu lacking name or value throws.
				 for (Node n : nodes) {
			            if (n.selectSingleNode("name").getStringValue().equals("洗车指数")) {
							weather.zhishu_wash = n.selectSingleNode("value").getStringValue();
			                break;
			            }
			     }
				weather.quality = xmldoc.selectSingleNode("//resp/environment/quality").getStringValue();
				weather.pm25 = xmldoc.selectSingleNode("//resp/environment/pm25").getStringValue();
				// Pattern M gives the month from the device clock, with no zero padding; for
				// example, 3 in March. currentDate then becomes 3月 followed by the first forecast
				// date text.
				SimpleDateFormat sdf = new SimpleDateFormat("M");
				String month = sdf.format(new Date());
				weather.currentDate = month + "月" +  xmldoc.selectSingleNode("//resp/forecast/weather/date").getStringValue();
				// Every occurrence of the label is removed before trimming, so a value such as 高温
				// 28℃ becomes 28℃.
				weather.high = xmldoc.selectSingleNode("//resp/forecast/weather/high").getStringValue().replaceAll("高温", "").trim();
				weather.low = xmldoc.selectSingleNode("//resp/forecast/weather/low").getStringValue().replaceAll("低温", "").trim();
				// selectSingleNode takes the first match in document order, so every forecast
				// field comes from the first weather entry.
				weather.dayType = xmldoc.selectSingleNode("//resp/forecast/weather/day/type").getStringValue();
				// Day wind is read from resp itself, while night wind comes from the forecast
				// night element.
				weather.fengxiang = xmldoc.selectSingleNode("//resp/fengxiang").getStringValue();
				weather.fengli = xmldoc.selectSingleNode("//resp/fengli").getStringValue();
				weather.nighType = xmldoc.selectSingleNode("//resp/forecast/weather/night/type").getStringValue();
				weather.nighTypeFengxiang = xmldoc.selectSingleNode("//resp/forecast/weather/night/fengxiang").getStringValue();
				weather.nighTypefengli = xmldoc.selectSingleNode("//resp/forecast/weather/night/fengli").getStringValue();				
			}
		} catch (VerifyError e) {
			com.vcyber.afinal.LogUtils.e("WeatherInfo","parserT:"+e.toString());
		} catch (Exception e) {
			com.vcyber.afinal.LogUtils.e("WeatherInfo","parserT:"+e.toString());
		}
	    // Null only for empty input. After a caught exception, the partly filled object is
	    // returned.
	    return (T)weather;
	}
}
