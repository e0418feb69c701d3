/*
 * Builds fixed lookup tables of Chinese provinces, their city-level divisions and a code string
 * for each name, all filled once by a static initializer when the JVM first initializes the class.
 * The block first walks the provinces, appending each short province key to sheng_list and putting
 * that province's list of city names into SHENG_MAP under the same key. It then fills CONTRAST
 * with a code for every province key and afterwards for the city names. Callers read sheng_list
 * for the province order, pass one of its elements to SHENG_MAP.get for the cities, and pass a
 * chosen name to CONTRAST.get for its code. All state is public, static and shared by every
 * caller; there are no methods.
 */
package com.renterix.hnf.sql;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static data and no methods; being final it cannot be subclassed. The JVM runs the
 * static block below once, during class initialization, and that initialization completes before
 * any other code can read these fields through the class, so readers do not observe a table that
 * is only partly built.
 */
public final class Address {

	/**
	 * Maps a short province key, spelled exactly as in sheng_list and with no suffix, to its city
	 * names in the order they were added. A LinkedHashMap keeps insertion order, so iterating its
	 * keys gives the same sequence as sheng_list. get returns null for any key not put here: "浙江"
	 * yields eleven names starting with 杭州市, while "浙江省" yields null.
	 */
	public static Map<String, List<String>> SHENG_MAP = new LinkedHashMap<String, List<String>>();

	public static Map<String, String> SHI_MAP = new LinkedHashMap<String, String>();

	/**
	 * Ordered list of the 31 province keys. Its order matches SHENG_MAP's key order but not the
	 * order in which provinces are put into CONTRAST, where 河北 comes third instead of 浙江. Code
	 * that displays provinces in a fixed order reads this list, and each element is a valid key
	 * for both SHENG_MAP and CONTRAST.
	 */
	public static List<String> sheng_list = new ArrayList<String>();

	/**
	 * One flat table from a name to a code string, shared by provinces and cities alike, so a
	 * lookup needs only the name and not its level. Since both levels share one key space, a later
	 * put with an existing key replaces the earlier code. The values are Strings, so they compare
	 * as text: "1045" sorts before "943", and numeric comparison needs Integer.parseInt first.
	 */
	public static Map<String, String> CONTRAST = new LinkedHashMap<String, String>();

	static {
		/**
		 * 初始化省，市数据
		 * */
		// 北京
		sheng_list.add("北京");
		// Every province below follows the same three steps: its key goes into sheng_list, a fresh
		// list collects its city names, and that list is put into SHENG_MAP under the same key.
		// The key must be spelled identically in both calls; otherwise SHENG_MAP.get on an element
		// of sheng_list returns null and the city lookup fails for that province.
		List<String> beijing_list = new ArrayList<String>();
		beijing_list.add("北京市");
		// 北京 is one of four keys, with 天津, 上海 and 重庆, whose list holds a single name formed from
		// the key plus 市, so a city picker built from SHENG_MAP offers exactly one choice for each
		// of them.
		SHENG_MAP.put("北京", beijing_list);

		// 天津
		sheng_list.add("天津");
		List<String> tianjin_list = new ArrayList<String>();
		tianjin_list.add("天津市");
		SHENG_MAP.put("天津", tianjin_list);

		// 浙江
		sheng_list.add("浙江");
		// The order of these add calls is the order callers get back from SHENG_MAP.get. For this
		// province it also follows rising CONTRAST codes, from 944 for 杭州市 to 1035 for 丽水市.
		List<String> zhejiang_list = new ArrayList<String>();
		zhejiang_list.add("杭州市");
		zhejiang_list.add("宁波市");
		zhejiang_list.add("温州市");
		zhejiang_list.add("嘉兴市");
		zhejiang_list.add("湖州市");
		zhejiang_list.add("绍兴市");
		zhejiang_list.add("金华市");
		zhejiang_list.add("衢州市");
		zhejiang_list.add("舟山市");
		zhejiang_list.add("台州市");
		zhejiang_list.add("丽水市");
		// SHENG_MAP stores this same list object rather than a copy, so any later add to it,
		// whether through this local or through a list a caller obtains from SHENG_MAP.get,
		// changes what every reader sees.
		SHENG_MAP.put("浙江", zhejiang_list);

		// 上海
		sheng_list.add("上海");
		List<String> shanghai_list = new ArrayList<String>();
		shanghai_list.add("上海市");
		SHENG_MAP.put("上海", shanghai_list);

		// 广东
		sheng_list.add("广东");
		// The codes for these cities are not evenly spaced: 东莞市, 中山市 and 潮州市 get 2088, 2089 and
		// 2090, while 广州市 and 韶关市 get 1964 and 1977. A city's code therefore cannot be computed
		// from its neighbour's and has to be read from CONTRAST.
		List<String> guangdong_list = new ArrayList<String>();
		guangdong_list.add("广州市");
		guangdong_list.add("韶关市");
		guangdong_list.add("深圳市");
		guangdong_list.add("珠海市");
		guangdong_list.add("汕头市");
		guangdong_list.add("佛山市");
		guangdong_list.add("江门市");
		guangdong_list.add("湛江市");
		guangdong_list.add("茂名市");
		guangdong_list.add("肇庆市");
		guangdong_list.add("惠州市");
		guangdong_list.add("梅州市");
		guangdong_list.add("汕尾市");
		guangdong_list.add("河源市");
		guangdong_list.add("阳江市");
		guangdong_list.add("清远市");
		guangdong_list.add("东莞市");
		guangdong_list.add("中山市");
		guangdong_list.add("潮州市");
		guangdong_list.add("揭阳市");
		guangdong_list.add("云浮市");
		// After this put, SHENG_MAP.get("广东") has size 21 and index 0 is 广州市, whose CONTRAST code
		// 1964 is one above 广东's 1963.
		SHENG_MAP.put("广东", guangdong_list);

		// 河北
		sheng_list.add("河北");
		List<String> hebei_list = new ArrayList<String>();
		hebei_list.add("石家庄市");
		hebei_list.add("唐山市");
		hebei_list.add("秦皇岛市");
		hebei_list.add("邯郸市");
		hebei_list.add("邢台市");
		hebei_list.add("保定市");
		hebei_list.add("张家口市");
		hebei_list.add("承德市");
		hebei_list.add("沧州市");
		hebei_list.add("廊坊市");
		hebei_list.add("衡水市");
		SHENG_MAP.put("河北", hebei_list);

		// 山西
		sheng_list.add("山西");
		List<String> shanxi_list = new ArrayList<String>();
		shanxi_list.add("太原市");
		shanxi_list.add("大同市");
		shanxi_list.add("阳泉市");
		shanxi_list.add("长治市");
		shanxi_list.add("晋城市");
		shanxi_list.add("朔州市");
		shanxi_list.add("晋中市");
		shanxi_list.add("运城市");
		shanxi_list.add("忻州市");
		shanxi_list.add("临汾市");
		shanxi_list.add("吕梁市");
		SHENG_MAP.put("山西", shanxi_list);

		// 内蒙古
		sheng_list.add("内蒙古");
		List<String> neimenggu_list = new ArrayList<String>();
		neimenggu_list.add("呼和浩特市");
		neimenggu_list.add("包头市");
		neimenggu_list.add("乌海市");
		neimenggu_list.add("赤峰市");
		neimenggu_list.add("通辽市");
		neimenggu_list.add("鄂尔多斯市");
		neimenggu_list.add("呼伦贝尔市");
		neimenggu_list.add("巴彦淖尔市");
		neimenggu_list.add("乌兰察布市");
		// Not every entry ends in 市: this list holds names ending in 盟, and later lists hold names
		// ending in 地区 or 自治州. Both maps match whole strings exactly, so a caller must pass the
		// full name as stored, suffix included, or get null back.
		neimenggu_list.add("兴安盟");
		neimenggu_list.add("锡林郭勒盟");
		neimenggu_list.add("阿拉善盟");
		SHENG_MAP.put("内蒙古", neimenggu_list);

		// 辽宁
		sheng_list.add("辽宁");
		List<String> liaoning_list = new ArrayList<String>();
		liaoning_list.add("沈阳市");
		liaoning_list.add("大连市");
		liaoning_list.add("鞍山市");
		liaoning_list.add("抚顺市");
		liaoning_list.add("本溪市");
		liaoning_list.add("丹东市");
		liaoning_list.add("锦州市");
		liaoning_list.add("营口市");
		liaoning_list.add("阜新市");
		liaoning_list.add("辽阳市");
		liaoning_list.add("盘锦市");
		liaoning_list.add("铁岭市");
		liaoning_list.add("朝阳市");
		liaoning_list.add("葫芦岛市");
		SHENG_MAP.put("辽宁", liaoning_list);

		// 吉林
		sheng_list.add("吉林");
		List<String> jilin_list = new ArrayList<String>();
		jilin_list.add("长春市");
		jilin_list.add("吉林市");
		jilin_list.add("四平市");
		jilin_list.add("辽源市");
		jilin_list.add("通化市");
		jilin_list.add("白山市");
		jilin_list.add("松原市");
		jilin_list.add("白城市");
		jilin_list.add("延边朝鲜族自治州");
		// The province key 吉林 and the city 吉林市 differ only by the trailing 市 and are separate
		// CONTRAST keys, 586 and 598. Passing one where the other is meant returns the other
		// level's code rather than null, so the mistake does not show up as a missing entry.
		SHENG_MAP.put("吉林", jilin_list);

		// 黑龙江
		sheng_list.add("黑龙江");
		List<String> heilongjiang_list = new ArrayList<String>();
		heilongjiang_list.add("哈尔滨市");
		heilongjiang_list.add("齐齐哈尔市");
		heilongjiang_list.add("鸡西市");
		heilongjiang_list.add("鹤岗市");
		heilongjiang_list.add("双鸭山市");
		heilongjiang_list.add("大庆市");
		heilongjiang_list.add("伊春市");
		heilongjiang_list.add("佳木斯市");
		heilongjiang_list.add("七台河市");
		heilongjiang_list.add("牡丹江市");
		heilongjiang_list.add("黑河市");
		heilongjiang_list.add("绥化市");
		heilongjiang_list.add("大兴安岭地区");
		SHENG_MAP.put("黑龙江", heilongjiang_list);

		// 江苏
		sheng_list.add("江苏");
		List<String> jiangsu_list = new ArrayList<String>();
		jiangsu_list.add("南京市");
		jiangsu_list.add("无锡市");
		jiangsu_list.add("徐州市");
		jiangsu_list.add("常州市");
		jiangsu_list.add("苏州市");
		jiangsu_list.add("南通市");
		jiangsu_list.add("连云港市");
		jiangsu_list.add("淮安市");
		jiangsu_list.add("盐城市");
		jiangsu_list.add("扬州市");
		jiangsu_list.add("镇江市");
		jiangsu_list.add("泰州市");
		jiangsu_list.add("宿迁市");
		SHENG_MAP.put("江苏", jiangsu_list);

		// 安徽
		sheng_list.add("安徽");
		List<String> anhui_list = new ArrayList<String>();
		anhui_list.add("合肥市");
		anhui_list.add("芜湖市");
		anhui_list.add("蚌埠市");
		anhui_list.add("淮南市");
		anhui_list.add("马鞍山市");
		anhui_list.add("淮北市");
		anhui_list.add("铜陵市");
		anhui_list.add("安庆市");
		anhui_list.add("黄山市");
		anhui_list.add("滁州市");
		anhui_list.add("阜阳市");
		anhui_list.add("宿州市");
		anhui_list.add("巢湖市");
		anhui_list.add("六安市");
		anhui_list.add("亳州市");
		anhui_list.add("池州市");
		anhui_list.add("宣城市");
		SHENG_MAP.put("安徽", anhui_list);

		// 福建
		sheng_list.add("福建");
		List<String> fujian_list = new ArrayList<String>();
		fujian_list.add("福州市");
		fujian_list.add("厦门市");
		fujian_list.add("莆田市");
		fujian_list.add("三明市");
		fujian_list.add("泉州市");
		fujian_list.add("漳州市");
		fujian_list.add("南平市");
		fujian_list.add("龙岩市");
		fujian_list.add("宁德市");
		SHENG_MAP.put("福建", fujian_list);

		// 江西
		sheng_list.add("江西");
		List<String> jiangxi_list = new ArrayList<String>();
		jiangxi_list.add("南昌市");
		jiangxi_list.add("景德镇市");
		jiangxi_list.add("萍乡市");
		jiangxi_list.add("九江市");
		jiangxi_list.add("新余市");
		jiangxi_list.add("鹰潭市");
		jiangxi_list.add("赣州市");
		jiangxi_list.add("吉安市");
		jiangxi_list.add("宜春市");
		jiangxi_list.add("抚州市");
		jiangxi_list.add("上饶市");
		SHENG_MAP.put("江西", jiangxi_list);

		// 山东
		sheng_list.add("山东");
		List<String> shandong_list = new ArrayList<String>();
		shandong_list.add("济南市");
		shandong_list.add("青岛市");
		shandong_list.add("淄博市");
		shandong_list.add("枣庄市");
		shandong_list.add("东营市");
		shandong_list.add("烟台市");
		shandong_list.add("潍坊市");
		shandong_list.add("济宁市");
		shandong_list.add("泰安市");
		shandong_list.add("威海市");
		shandong_list.add("日照市");
		shandong_list.add("莱芜市");
		shandong_list.add("临沂市");
		shandong_list.add("德州市");
		shandong_list.add("聊城市");
		shandong_list.add("滨州市");
		shandong_list.add("菏泽市");
		SHENG_MAP.put("山东", shandong_list);

		// 河南
		sheng_list.add("河南");
		List<String> henan_list = new ArrayList<String>();
		henan_list.add("郑州市");
		henan_list.add("开封市");
		henan_list.add("洛阳市");
		henan_list.add("平顶山市");
		henan_list.add("安阳市");
		henan_list.add("鹤壁市");
		henan_list.add("新乡市");
		henan_list.add("焦作市");
		henan_list.add("濮阳市");
		henan_list.add("许昌市");
		henan_list.add("漯河市");
		henan_list.add("三门峡市");
		henan_list.add("南阳市");
		henan_list.add("商丘市");
		henan_list.add("信阳市");
		henan_list.add("周口市");
		henan_list.add("驻马店市");
		SHENG_MAP.put("河南", henan_list);

		// 湖北
		sheng_list.add("湖北");
		List<String> hubei_list = new ArrayList<String>();
		hubei_list.add("武汉市");
		hubei_list.add("黄石市");
		hubei_list.add("十堰市");
		hubei_list.add("宜昌市");
		hubei_list.add("襄樊市");
		hubei_list.add("鄂州市");
		hubei_list.add("荆门市");
		hubei_list.add("孝感市");
		hubei_list.add("荆州市");
		hubei_list.add("黄冈市");
		hubei_list.add("咸宁市");
		hubei_list.add("随州市");
		hubei_list.add("恩施土家族苗族自治州");
		hubei_list.add("湖北省直辖县级行政单位");
		SHENG_MAP.put("湖北", hubei_list);

		// 湖南
		sheng_list.add("湖南");
		List<String> hunan_list = new ArrayList<String>();
		hunan_list.add("长沙市");
		hunan_list.add("株洲市");
		hunan_list.add("湘潭市");
		hunan_list.add("衡阳市");
		hunan_list.add("邵阳市");
		hunan_list.add("岳阳市");
		hunan_list.add("常德市");
		hunan_list.add("张家界市");
		hunan_list.add("益阳市");
		hunan_list.add("郴州市");
		hunan_list.add("永州市");
		hunan_list.add("怀化市");
		hunan_list.add("娄底市");
		hunan_list.add("湘西土家族苗族自治州");
		SHENG_MAP.put("湖南", hunan_list);

		// 广西
		sheng_list.add("广西");
		List<String> guangxi_list = new ArrayList<String>();
		guangxi_list.add("南宁市");
		guangxi_list.add("柳州市");
		guangxi_list.add("桂林市");
		guangxi_list.add("梧州市");
		guangxi_list.add("北海市");
		guangxi_list.add("防城港市");
		guangxi_list.add("钦州市");
		guangxi_list.add("贵港市");
		guangxi_list.add("玉林市");
		guangxi_list.add("百色市");
		guangxi_list.add("贺州市");
		guangxi_list.add("河池市");
		guangxi_list.add("来宾市");
		guangxi_list.add("崇左市");
		SHENG_MAP.put("广西", guangxi_list);

		// 海南
		sheng_list.add("海南");
		List<String> hainan_list = new ArrayList<String>();
		hainan_list.add("海口市");
		hainan_list.add("三亚市");
		// 湖北's list names its own unit 湖北省直辖县级行政单位, so each of the two keeps its own code in
		// CONTRAST.
		hainan_list.add("省直辖县级行政单位");
		// After the CONTRAST puts below, the three names in this list map to 2231, 2236 and 2237,
		// all above the province code 2230 and below 重庆's 2257.
		SHENG_MAP.put("海南", hainan_list);

		// 重庆
		sheng_list.add("重庆");
		// Same shape as 北京: a single name, 重庆市, whose code 2258 follows the province's 2257.
		List<String> chongqing_list = new ArrayList<String>();
		chongqing_list.add("重庆市");
		SHENG_MAP.put("重庆", chongqing_list);

		// 四川
		sheng_list.add("四川");
		List<String> sichuan_list = new ArrayList<String>();
		sichuan_list.add("成都市");
		sichuan_list.add("自贡市");
		sichuan_list.add("攀枝花市");
		sichuan_list.add("泸州市");
		sichuan_list.add("德阳市");
		sichuan_list.add("绵阳市");
		sichuan_list.add("广元市");
		sichuan_list.add("遂宁市");
		sichuan_list.add("内江市");
		sichuan_list.add("乐山市");
		sichuan_list.add("南充市");
		sichuan_list.add("眉山市");
		sichuan_list.add("宜宾市");
		sichuan_list.add("广安市");
		sichuan_list.add("达州市");
		sichuan_list.add("雅安市");
		sichuan_list.add("巴中市");
		sichuan_list.add("资阳市");
		sichuan_list.add("阿坝藏族羌族自治州");
		sichuan_list.add("甘孜藏族自治州");
		sichuan_list.add("凉山彝族自治州");
		SHENG_MAP.put("四川", sichuan_list);

		// 贵州
		sheng_list.add("贵州");
		List<String> guizhou_list = new ArrayList<String>();
		guizhou_list.add("贵阳市");
		guizhou_list.add("六盘水市");
		guizhou_list.add("遵义市");
		guizhou_list.add("安顺市");
		guizhou_list.add("铜仁地区");
		guizhou_list.add("黔西南布依族苗族自治州");
		guizhou_list.add("毕节地区");
		guizhou_list.add("黔东南苗族侗族自治州");
		guizhou_list.add("黔南布依族苗族自治州");
		SHENG_MAP.put("贵州", guizhou_list);

		// 云南
		sheng_list.add("云南");
		List<String> yunnan_list = new ArrayList<String>();
		yunnan_list.add("昆明市");
		yunnan_list.add("曲靖市");
		yunnan_list.add("玉溪市");
		yunnan_list.add("保山市");
		yunnan_list.add("昭通市");
		yunnan_list.add("丽江市");
		yunnan_list.add("普洱市");
		yunnan_list.add("临沧市");
		yunnan_list.add("楚雄彝族自治州");
		yunnan_list.add("红河哈尼族彝族自治州");
		yunnan_list.add("文山壮族苗族自治州");
		yunnan_list.add("西双版纳傣族自治州");
		yunnan_list.add("大理白族自治州");
		yunnan_list.add("德宏傣族景颇族自治州");
		yunnan_list.add("怒江傈僳族自治州");
		yunnan_list.add("迪庆藏族自治州");
		SHENG_MAP.put("云南", yunnan_list);

		// 西藏
		sheng_list.add("西藏");
		List<String> xizang_list = new ArrayList<String>();
		xizang_list.add("拉萨市");
		xizang_list.add("昌都地区");
		xizang_list.add("山南地区");
		xizang_list.add("日喀则地区");
		xizang_list.add("那曲地区");
		xizang_list.add("阿里地区");
		xizang_list.add("林芝地区");
		SHENG_MAP.put("西藏", xizang_list);

		// 陕西
		sheng_list.add("陕西");
		// The local must be named differently from shanxi_list, which is already declared in this
		// same static block for 山西, because Java does not allow two locals of one name in one
		// scope. The two provinces keep separate lists under their own keys.
		List<String> shnxi_list = new ArrayList<String>();
		shnxi_list.add("西安市");
		shnxi_list.add("铜川市");
		shnxi_list.add("宝鸡市");
		shnxi_list.add("咸阳市");
		shnxi_list.add("渭南市");
		shnxi_list.add("延安市");
		shnxi_list.add("汉中市");
		shnxi_list.add("榆林市");
		shnxi_list.add("安康市");
		shnxi_list.add("商洛市");
		SHENG_MAP.put("陕西", shnxi_list);

		// 甘肃
		sheng_list.add("甘肃");
		List<String> gansu_list = new ArrayList<String>();
		gansu_list.add("兰州市");
		gansu_list.add("嘉峪关市");
		gansu_list.add("金昌市");
		gansu_list.add("白银市");
		gansu_list.add("天水市");
		gansu_list.add("武威市");
		gansu_list.add("张掖市");
		gansu_list.add("平凉市");
		gansu_list.add("酒泉市");
		gansu_list.add("庆阳市");
		gansu_list.add("定西市");
		gansu_list.add("陇南市");
		gansu_list.add("临夏回族自治州");
		gansu_list.add("甘南藏族自治州");
		SHENG_MAP.put("甘肃", gansu_list);

		// 青海
		sheng_list.add("青海");
		List<String> qinghai_list = new ArrayList<String>();
		qinghai_list.add("西宁市");
		qinghai_list.add("海东地区");
		qinghai_list.add("海北藏族自治州");
		qinghai_list.add("黄南藏族自治州");
		// 海南藏族自治州 begins with the same two characters as the province key 海南 but is a different
		// string, so it does not clash with that key in CONTRAST and is not among the names
		// SHENG_MAP.get("海南") returns.
		qinghai_list.add("海南藏族自治州");
		qinghai_list.add("果洛藏族自治州");
		qinghai_list.add("玉树藏族自治州");
		qinghai_list.add("海西蒙古族藏族自治州");
		SHENG_MAP.put("青海", qinghai_list);

		// 宁夏
		sheng_list.add("宁夏");
		List<String> ningxia_list = new ArrayList<String>();
		ningxia_list.add("银川市");
		ningxia_list.add("石嘴山市");
		ningxia_list.add("吴忠市");
		ningxia_list.add("固原市");
		ningxia_list.add("中卫市");
		SHENG_MAP.put("宁夏", ningxia_list);

		// 新疆
		sheng_list.add("新疆");
		List<String> xinjiang_list = new ArrayList<String>();
		xinjiang_list.add("乌鲁木齐市");
		xinjiang_list.add("克拉玛依市");
		xinjiang_list.add("吐鲁番地区");
		xinjiang_list.add("哈密地区");
		xinjiang_list.add("昌吉回族自治州");
		xinjiang_list.add("博尔塔拉蒙古自治州");
		xinjiang_list.add("巴音郭楞蒙古自治州");
		xinjiang_list.add("阿克苏地区");
		xinjiang_list.add("克孜勒苏柯尔克孜自治州");
		xinjiang_list.add("喀什地区");
		xinjiang_list.add("和田地区");
		xinjiang_list.add("伊犁哈萨克自治州");
		xinjiang_list.add("塔城地区");
		xinjiang_list.add("阿勒泰地区");
		// 新疆 is the last province added, so sheng_list ends with it and iteration over SHENG_MAP
		// ends with this list.
		SHENG_MAP.put("新疆", xinjiang_list);

		/**
		 * 省数据对照
		 * */
		CONTRAST.put("北京", "1");
		// Each of the 31 keys in sheng_list gets exactly one code in this run of puts. The
		// province codes rise strictly along these puts, from 1 for 北京 to 3125 for 新疆, so sorting
		// provinces by numeric code reproduces this order rather than sheng_list's, where 浙江 comes
		// third. Put order affects only iteration over CONTRAST, not get.
		CONTRAST.put("天津", "21");
		CONTRAST.put("河北", "41");
		CONTRAST.put("山西", "225");
		CONTRAST.put("内蒙古", "356");
		CONTRAST.put("辽宁", "471");
		CONTRAST.put("吉林", "586");
		CONTRAST.put("黑龙江", "656");
		CONTRAST.put("上海", "802");
		CONTRAST.put("江苏", "823");
		CONTRAST.put("浙江", "943");
		CONTRAST.put("安徽", "1045");
		CONTRAST.put("福建", "1168");
		CONTRAST.put("江西", "1263");
		CONTRAST.put("山东", "1374");
		CONTRAST.put("河南", "1532");
		CONTRAST.put("湖北", "1709");
		CONTRAST.put("湖南", "1826");
		CONTRAST.put("广东", "1963");
		CONTRAST.put("广西", "2106");
		CONTRAST.put("海南", "2230");
		CONTRAST.put("重庆", "2257");
		CONTRAST.put("四川", "2299");
		CONTRAST.put("贵州", "2502");
		CONTRAST.put("云南", "2600");
		CONTRAST.put("西藏", "2746");
		CONTRAST.put("陕西", "2827");
		CONTRAST.put("甘肃", "2945");
		CONTRAST.put("青海", "3046");
		CONTRAST.put("宁夏", "3098");
		CONTRAST.put("新疆", "3125");

		/**
		 * 市数据对照
		 * */
		CONTRAST.put("北京市", "2");
		// Each province's first city has a code exactly one above the province's code, which holds
		// for all 31: 北京 1 to 北京市 2, 浙江 943 to 杭州市 944, 新疆 3125 to 乌鲁木齐市 3126. The city puts
		// follow an order of their own, matching neither sheng_list nor the province puts above.
		CONTRAST.put("杭州市", "944");
		CONTRAST.put("宁波市", "958");
		CONTRAST.put("温州市", "970");
		CONTRAST.put("嘉兴市", "982");
		CONTRAST.put("湖州市", "990");
		CONTRAST.put("绍兴市", "996");
		CONTRAST.put("金华市", "1003");
		CONTRAST.put("衢州市", "1013");
		CONTRAST.put("舟山市", "1020");
		CONTRAST.put("台州市", "1025");
		CONTRAST.put("丽水市", "1035");
		CONTRAST.put("上海市", "803");
		// 天津市 is put after 上海市 even though its code 22 is lower than 803, so unlike the province
		// codes, city codes do not rise along these puts. Iterating CONTRAST yields the provinces
		// first and then the cities in this mixed order, not grouped under their provinces.
		CONTRAST.put("天津市", "22");
		CONTRAST.put("广州市", "1964");
		CONTRAST.put("韶关市", "1977");
		CONTRAST.put("深圳市", "1988");
		CONTRAST.put("珠海市", "1995");
		CONTRAST.put("汕头市", "1999");
		CONTRAST.put("佛山市", "2007");
		CONTRAST.put("江门市", "2013");
		CONTRAST.put("湛江市", "2021");
		CONTRAST.put("茂名市", "2031");
		CONTRAST.put("肇庆市", "2038");
		CONTRAST.put("惠州市", "2047");
		CONTRAST.put("梅州市", "2053");
		CONTRAST.put("汕尾市", "2062");
		CONTRAST.put("河源市", "2067");
		CONTRAST.put("阳江市", "2074");
		CONTRAST.put("清远市", "2079");
		CONTRAST.put("东莞市", "2088");
		CONTRAST.put("中山市", "2089");
		CONTRAST.put("潮州市", "2090");
		CONTRAST.put("揭阳市", "2094");
		CONTRAST.put("云浮市", "2100");
		CONTRAST.put("石家庄市", "42");
		CONTRAST.put("唐山市", "66");
		CONTRAST.put("秦皇岛市", "81");
		CONTRAST.put("邯郸市", "89");
		CONTRAST.put("邢台市", "109");
		CONTRAST.put("保定市", "129");
		CONTRAST.put("张家口市", "155");
		CONTRAST.put("承德市", "173");
		CONTRAST.put("沧州市", "185");
		CONTRAST.put("廊坊市", "202");
		CONTRAST.put("衡水市", "213");
		CONTRAST.put("太原市", "226");
		CONTRAST.put("大同市", "237");
		CONTRAST.put("阳泉市", "249");
		CONTRAST.put("长治市", "255");
		CONTRAST.put("晋城市", "269");
		CONTRAST.put("朔州市", "276");
		CONTRAST.put("晋中市", "283");
		CONTRAST.put("运城市", "295");
		CONTRAST.put("忻州市", "309");
		CONTRAST.put("临汾市", "324");
		CONTRAST.put("吕梁市", "342");
		CONTRAST.put("呼和浩特市", "357");
		CONTRAST.put("包头市", "367");
		CONTRAST.put("乌海市", "377");
		CONTRAST.put("赤峰市", "381");
		CONTRAST.put("通辽市", "394");
		CONTRAST.put("鄂尔多斯市", "403");
		CONTRAST.put("呼伦贝尔市", "413");
		CONTRAST.put("巴彦淖尔市", "427");
		CONTRAST.put("乌兰察布市", "435");
		CONTRAST.put("兴安盟", "447");
		CONTRAST.put("锡林郭勒盟", "454");
		CONTRAST.put("阿拉善盟", "467");
		CONTRAST.put("沈阳市", "472");
		CONTRAST.put("大连市", "486");
		CONTRAST.put("鞍山市", "497");
		CONTRAST.put("抚顺市", "505");
		CONTRAST.put("本溪市", "513");
		CONTRAST.put("丹东市", "520");
		CONTRAST.put("锦州市", "527");
		CONTRAST.put("营口市", "535");
		CONTRAST.put("阜新市", "542");
		CONTRAST.put("辽阳市", "550");
		CONTRAST.put("盘锦市", "558");
		CONTRAST.put("铁岭市", "563");
		CONTRAST.put("朝阳市", "571");
		CONTRAST.put("葫芦岛市", "579");
		CONTRAST.put("长春市", "587");
		CONTRAST.put("吉林市", "598");
		CONTRAST.put("四平市", "608");
		CONTRAST.put("辽源市", "615");
		CONTRAST.put("通化市", "620");
		CONTRAST.put("白山市", "628");
		CONTRAST.put("松原市", "635");
		CONTRAST.put("白城市", "641");
		CONTRAST.put("延边朝鲜族自治州", "647");
		CONTRAST.put("哈尔滨市", "657");
		CONTRAST.put("齐齐哈尔市", "676");
		CONTRAST.put("鸡西市", "693");
		CONTRAST.put("鹤岗市", "703");
		CONTRAST.put("双鸭山市", "712");
		CONTRAST.put("大庆市", "721");
		CONTRAST.put("伊春市", "731");
		CONTRAST.put("佳木斯市", "749");
		CONTRAST.put("七台河市", "760");
		CONTRAST.put("牡丹江市", "765");
		CONTRAST.put("黑河市", "776");
		CONTRAST.put("绥化市", "783");
		CONTRAST.put("大兴安岭地区", "794");
		CONTRAST.put("南京市", "824");
		CONTRAST.put("无锡市", "838");
		CONTRAST.put("徐州市", "847");
		CONTRAST.put("常州市", "859");
		CONTRAST.put("苏州市", "867");
		CONTRAST.put("南通市", "879");
		CONTRAST.put("连云港市", "888");
		CONTRAST.put("淮安市", "896");
		CONTRAST.put("盐城市", "905");
		CONTRAST.put("扬州市", "915");
		CONTRAST.put("镇江市", "923");
		CONTRAST.put("泰州市", "930");
		CONTRAST.put("宿迁市", "937");
		CONTRAST.put("合肥市", "1046");
		CONTRAST.put("芜湖市", "1054");
		CONTRAST.put("蚌埠市", "1062");
		CONTRAST.put("淮南市", "1070");
		CONTRAST.put("马鞍山市", "1077");
		CONTRAST.put("淮北市", "1082");
		CONTRAST.put("铜陵市", "1087");
		CONTRAST.put("安庆市", "1092");
		CONTRAST.put("黄山市", "1104");
		CONTRAST.put("滁州市", "1112");
		CONTRAST.put("阜阳市", "1121");
		CONTRAST.put("宿州市", "1130");
		CONTRAST.put("巢湖市", "1136");
		CONTRAST.put("六安市", "1142");
		CONTRAST.put("亳州市", "1150");
		CONTRAST.put("池州市", "1155");
		CONTRAST.put("宣城市", "1160");
		CONTRAST.put("福州市", "1169");
		CONTRAST.put("厦门市", "1183");
		CONTRAST.put("莆田市", "1190");
		CONTRAST.put("三明市", "1196");
		CONTRAST.put("泉州市", "1209");
		CONTRAST.put("漳州市", "1222");
		CONTRAST.put("南平市", "1234");
		CONTRAST.put("龙岩市", "1245");
		CONTRAST.put("宁德市", "1253");
		CONTRAST.put("南昌市", "1264");
		CONTRAST.put("景德镇市", "1274");
		CONTRAST.put("萍乡市", "1279");
		CONTRAST.put("九江市", "1285");
		CONTRAST.put("新余市", "1298");
		CONTRAST.put("鹰潭市", "1301");
		CONTRAST.put("赣州市", "1305");
		CONTRAST.put("吉安市", "1324");
		CONTRAST.put("宜春市", "1338");
		CONTRAST.put("抚州市", "1349");
		CONTRAST.put("上饶市", "1361");
		CONTRAST.put("济南市", "1375");
		CONTRAST.put("青岛市", "1386");
		CONTRAST.put("淄博市", "1399");
		CONTRAST.put("枣庄市", "1408");
		CONTRAST.put("东营市", "1415");
		CONTRAST.put("烟台市", "1421");
		CONTRAST.put("潍坊市", "1434");
		CONTRAST.put("济宁市", "1447");
		CONTRAST.put("泰安市", "1460");
		CONTRAST.put("威海市", "1467");
		CONTRAST.put("日照市", "1472");
		CONTRAST.put("莱芜市", "1477");
		CONTRAST.put("临沂市", "1480");
		CONTRAST.put("德州市", "1493");
		CONTRAST.put("聊城市", "1505");
		CONTRAST.put("滨州市", "1514");
		CONTRAST.put("菏泽市", "1522");
		CONTRAST.put("郑州市", "1533");
		CONTRAST.put("开封市", "1546");
		CONTRAST.put("洛阳市", "1557");
		CONTRAST.put("平顶山市", "1573");
		CONTRAST.put("安阳市", "1584");
		CONTRAST.put("鹤壁市", "1594");
		CONTRAST.put("新乡市", "1600");
		CONTRAST.put("焦作市", "1613");
		CONTRAST.put("濮阳市", "1625");
		CONTRAST.put("许昌市", "1632");
		CONTRAST.put("漯河市", "1639");
		CONTRAST.put("三门峡市", "1645");
		CONTRAST.put("南阳市", "1652");
		CONTRAST.put("商丘市", "1666");
		CONTRAST.put("信阳市", "1676");
		CONTRAST.put("周口市", "1687");
		CONTRAST.put("驻马店市", "1698");
		CONTRAST.put("武汉市", "1710");
		CONTRAST.put("黄石市", "1724");
		CONTRAST.put("十堰市", "1731");
		CONTRAST.put("宜昌市", "1740");
		CONTRAST.put("襄樊市", "1754");
		CONTRAST.put("鄂州市", "1764");
		CONTRAST.put("荆门市", "1768");
		CONTRAST.put("孝感市", "1774");
		CONTRAST.put("荆州市", "1782");
		CONTRAST.put("黄冈市", "1791");
		CONTRAST.put("咸宁市", "1802");
		CONTRAST.put("随州市", "1809");
		CONTRAST.put("恩施土家族苗族自治州", "1812");
		// The whole string is a single key; code that trims a trailing 市 or splits off a province
		// prefix before the lookup will not find 1821.
		CONTRAST.put("湖北省直辖县级行政单位", "1821");
		CONTRAST.put("长沙市", "1827");
		CONTRAST.put("株洲市", "1837");
		CONTRAST.put("湘潭市", "1847");
		CONTRAST.put("衡阳市", "1853");
		CONTRAST.put("邵阳市", "1866");
		CONTRAST.put("岳阳市", "1879");
		CONTRAST.put("常德市", "1889");
		CONTRAST.put("张家界市", "1899");
		CONTRAST.put("益阳市", "1904");
		CONTRAST.put("郴州市", "1911");
		CONTRAST.put("永州市", "1923");
		CONTRAST.put("怀化市", "1935");
		CONTRAST.put("娄底市", "1948");
		CONTRAST.put("湘西土家族苗族自治州", "1954");
		CONTRAST.put("南宁市", "2107");
		CONTRAST.put("柳州市", "2120");
		CONTRAST.put("桂林市", "2131");
		CONTRAST.put("梧州市", "2149");
		CONTRAST.put("北海市", "2157");
		CONTRAST.put("防城港市", "2162");
		CONTRAST.put("钦州市", "2167");
		CONTRAST.put("贵港市", "2172");
		CONTRAST.put("玉林市", "2178");
		CONTRAST.put("百色市", "2185");
		CONTRAST.put("贺州市", "2198");
		CONTRAST.put("河池市", "2203");
		CONTRAST.put("来宾市", "2215");
		CONTRAST.put("崇左市", "2222");
		CONTRAST.put("海口市", "2231");
		CONTRAST.put("三亚市", "2236");
		// This key carries no province prefix and maps to 2237; a later put of the same string
		// from another province would silently replace that code, which is why names added here
		// must differ from all existing keys.
		CONTRAST.put("省直辖县级行政单位", "2237");
		CONTRAST.put("重庆市", "2258");
		CONTRAST.put("成都市", "2300");
		CONTRAST.put("自贡市", "2320");
		CONTRAST.put("攀枝花市", "2327");
		CONTRAST.put("泸州市", "2333");
		CONTRAST.put("德阳市", "2341");
		CONTRAST.put("绵阳市", "2348");
		CONTRAST.put("广元市", "2358");
		CONTRAST.put("遂宁市", "2366");
		CONTRAST.put("内江市", "2372");
		CONTRAST.put("乐山市", "2378");
		CONTRAST.put("南充市", "2390");
		CONTRAST.put("眉山市", "2400");
		CONTRAST.put("宜宾市", "2407");
		CONTRAST.put("广安市", "2418");
		CONTRAST.put("达州市", "2424");
		CONTRAST.put("雅安市", "2432");
		CONTRAST.put("巴中市", "2441");
		CONTRAST.put("资阳市", "2446");
		CONTRAST.put("阿坝藏族羌族自治州", "2451");
		CONTRAST.put("甘孜藏族自治州", "2465");
		CONTRAST.put("凉山彝族自治州", "2484");
		CONTRAST.put("贵阳市", "2503");
		CONTRAST.put("六盘水市", "2514");
		CONTRAST.put("遵义市", "2519");
		CONTRAST.put("安顺市", "2534");
		CONTRAST.put("铜仁地区", "2541");
		CONTRAST.put("黔西南布依族苗族自治州", "2552");
		CONTRAST.put("毕节地区", "2561");
		CONTRAST.put("黔东南苗族侗族自治州", "2570");
		CONTRAST.put("黔南布依族苗族自治州", "2587");
		CONTRAST.put("昆明市", "2601");
		CONTRAST.put("曲靖市", "2616");
		CONTRAST.put("玉溪市", "2626");
		CONTRAST.put("保山市", "2636");
		CONTRAST.put("昭通市", "2642");
		CONTRAST.put("丽江市", "2654");
		CONTRAST.put("普洱市", "2660");
		CONTRAST.put("临沧市", "2671");
		CONTRAST.put("楚雄彝族自治州", "2680");
		CONTRAST.put("红河哈尼族彝族自治州", "2691");
		CONTRAST.put("文山壮族苗族自治州", "2705");
		CONTRAST.put("西双版纳傣族自治州", "2714");
		CONTRAST.put("大理白族自治州", "2718");
		CONTRAST.put("德宏傣族景颇族自治州", "2731");
		CONTRAST.put("怒江傈僳族自治州", "2737");
		CONTRAST.put("迪庆藏族自治州", "2742");
		CONTRAST.put("拉萨市", "2747");
		CONTRAST.put("昌都地区", "2756");
		CONTRAST.put("山南地区", "2768");
		CONTRAST.put("日喀则地区", "2781");
		CONTRAST.put("那曲地区", "2800");
		CONTRAST.put("阿里地区", "2811");
		CONTRAST.put("林芝地区", "2819");
		CONTRAST.put("西安市", "2828");
		CONTRAST.put("铜川市", "2842");
		CONTRAST.put("宝鸡市", "2847");
		CONTRAST.put("咸阳市", "2860");
		CONTRAST.put("渭南市", "2875");
		CONTRAST.put("延安市", "2887");
		CONTRAST.put("汉中市", "2901");
		CONTRAST.put("榆林市", "2913");
		CONTRAST.put("安康市", "2926");
		CONTRAST.put("商洛市", "2937");
		CONTRAST.put("兰州市", "2946");
		CONTRAST.put("嘉峪关市", "2955");
		// 嘉峪关市 and 金昌市 get the adjacent codes 2955 and 2956, another case where the gap between
		// neighbouring cities is one.
		CONTRAST.put("金昌市", "2956");
		CONTRAST.put("白银市", "2959");
		CONTRAST.put("天水市", "2965");
		CONTRAST.put("武威市", "2973");
		CONTRAST.put("张掖市", "2978");
		CONTRAST.put("平凉市", "2985");
		CONTRAST.put("酒泉市", "2993");
		CONTRAST.put("庆阳市", "3001");
		CONTRAST.put("定西市", "3010");
		CONTRAST.put("陇南市", "3018");
		CONTRAST.put("临夏回族自治州", "3028");
		CONTRAST.put("甘南藏族自治州", "3037");
		CONTRAST.put("西宁市", "3047");
		CONTRAST.put("海东地区", "3055");
		CONTRAST.put("海北藏族自治州", "3062");
		CONTRAST.put("黄南藏族自治州", "3067");
		CONTRAST.put("海南藏族自治州", "3072");
		CONTRAST.put("果洛藏族自治州", "3078");
		CONTRAST.put("玉树藏族自治州", "3085");
		CONTRAST.put("海西蒙古族藏族自治州", "3092");
		CONTRAST.put("银川市", "3099");
		CONTRAST.put("石嘴山市", "3106");
		CONTRAST.put("吴忠市", "3110");
		CONTRAST.put("固原市", "3115");
		CONTRAST.put("中卫市", "3121");
		CONTRAST.put("乌鲁木齐市", "3126");
		CONTRAST.put("克拉玛依市", "3135");
		CONTRAST.put("吐鲁番地区", "3140");
		CONTRAST.put("哈密地区", "3144");
		// 哈密地区 at 3144 and 昌吉回族自治州 at 3145 are adjacent as well, while the step after it, to 3153,
		// is eight.
		CONTRAST.put("昌吉回族自治州", "3145");
		CONTRAST.put("博尔塔拉蒙古自治州", "3153");
		CONTRAST.put("巴音郭楞蒙古自治州", "3157");
		CONTRAST.put("阿克苏地区", "3167");
		CONTRAST.put("克孜勒苏柯尔克孜自治州", "3177");
		CONTRAST.put("喀什地区", "3182");
		CONTRAST.put("和田地区", "3195");
		CONTRAST.put("伊犁哈萨克自治州", "3204");
		CONTRAST.put("塔城地区", "3215");
		// This is the last entry, and the tables are complete once the block ends. Adding a city
		// takes two edits that must agree in spelling: an add to its province's list above and a
		// put here with its code. A new province needs its key added to sheng_list, SHENG_MAP and
		// CONTRAST alike.
		CONTRAST.put("阿勒泰地区", "3223");

	}

}
