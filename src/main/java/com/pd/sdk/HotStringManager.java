/*
 * Resolves display text from a map of hot-update string templates, and falls back to a
 * caller-supplied default when the key has no template. Calls flow from the getString variants to
 * resolveString and then formatString. formatString fills each template argument by reflectively
 * calling a no-argument method on a target object, and can pass that value through a converter
 * class named in the template. The map is loaded from a bundled asset or a downloaded file,
 * replaced whole on each load, and cleared when the update source reports failure.
 */
package com.pd.sdk;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.solneria.hotsources.bean.HotSourceVO;
import com.solneria.hotsources.bean.StringHotVO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotStringManager {
	public static volatile HotStringManager instance = null;
	public Map<String, StringHotVO> hotStrings = new HashMap<>();

	/**
	 * Double-checked locking: the volatile field makes a fully built instance visible to threads
	 * that skip the lock.
	 */
	public static HotStringManager getInstance() {
		if (instance == null) {
			synchronized (HotStringManager.class) {
				if (instance == null) {
					instance = new HotStringManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取热词
	 * 
	 * @param def 默认值
	 * @param key 未替换的key 格式 xxx.xxx
	 */
	public String getString(String def, String key) {
		return resolveString(def, key, null);
	}

	/**
	 * 获取热词
	 * 
	 * @param def 默认值
	 * @param key 未替换的key 格式 xxx.xxx
	 */
	public String getFormattedString(String def, String key, Object... contents) {
		return getFormattedStringWithTarget(def, key, null, contents);
	}

	/**
	 * 获取热词
	 *
	 * @param def 默认值
	 * @param key 未替换的key 格式 xxx.xxx
	 */
	public String getFormattedStringWithTarget(String def, String key, Object target, Object... contents) {
		String formatDef = def;
		int length = contents.length;
		// Formatting only when arguments exist means a default containing % sequences is never
		// passed to String.format without arguments.
		if (length > 0) {
			formatDef = String.format(def, contents);
		}
		
		// If the key has a template, this formatted default is dropped and contents go unused; the
		// template's arguments come from target instead.
		return resolveString(formatDef, key, target);
	}

	/**
	 * 获取热词，颜色根据传入值
	 * 
	 * @param def 默认值
	 * @param key 未替换的key 格式 xxx.xxx
	 */
	public SpannableStringBuilder getColoredString(String def, String key, Object target, int defColor) {
		return HotTextUtils.buildColoredText(AppContextHolder.getInstance().getApplication(), resolveString(def, key, target), defColor);
	}

	/**
	 * 处理需要变量的字符串
	 * 
	 * @param contents 默认值
	 * @param key      解析的key
	 * @return 处理结果
	 */
	public String resolveString(String contents, String key, Object target) {
		String content = contents;
		if (hotStrings != null && !hotStrings.isEmpty()) {
			if (hotStrings.containsKey(key)) {
				StringHotVO str = hotStrings.get(key);
				if (str != null) {
					content_format_handler: {
						content = formatString(str, target);
					}
				}
			}
		}
		return content;
	}

	public final String formatString(StringHotVO stringHotVO, Object target) {
		String format = stringHotVO.getFormat();
		if (stringHotVO.isHasArgs()) {
			List<StringHotVO.ArgsBean> args = stringHotVO.getArgs();
			Object[] objects = new Object[args.size()];
			for (int i = 0; i < args.size(); i++) {
				StringHotVO.ArgsBean argsBean = args.get(i);
				String key = args.get(i).getKey();// 方法名
				try {
					// Only no-argument methods declared on target's own class are found. A null
					// target, which getString passes, throws here, so that slot stays null.
					Method method = target.getClass().getDeclaredMethod(key);
					Object methodValue = method.invoke(target);
					Object resolveObj = resolveArg(argsBean, methodValue);
					objects[i] = resolveObj;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Slots that failed to resolve stay null, so a %s for one of them prints null.
			format = String.format(format, objects);
		}
		return format;
	}

	public final Object resolveArg(StringHotVO.ArgsBean argsBean, Object methodValue) {
		Object resolveObj;
		try {
			if (argsBean.isHasFuncs()) {
				StringHotVO.ArgsBean.FuncsBean funcs = argsBean.getFuncs();
				Class<?> clazz = Class.forName(funcs.getClazz());
				// Any failure while loading or constructing the converter class falls back to the
				// raw method value.
				Object objFun = clazz.getConstructor().newInstance();
				Method methodFun = findDeclaredMethod(clazz, funcs.getMethod());
				resolveObj = invokeMethod(funcs, objFun, methodFun, methodValue);
			} else {
				resolveObj = methodValue;
			}
		} catch (Exception e) {
			resolveObj = methodValue;
			e.printStackTrace();
		}
		return resolveObj;
	}

	public final Method findDeclaredMethod(Class<?> clazz, String argMethod) {
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			// Matches by name alone and returns the first hit, so among overloads the choice
			// follows getDeclaredMethods order, which is unspecified.
			if (method.getName().equals(argMethod)) {
				return method;
			}
		}
		return null;
	}

	public final Object invokeMethod(StringHotVO.ArgsBean.FuncsBean fuc, Object objFun, Method methodFun, Object methodValue) {
		if (methodFun == null) {
			return methodValue;
		}
		try {
			if (fuc.isHasParams()) {
				Object[] objects = new Object[fuc.getParams().size()];
				Type[] types = methodFun.getGenericParameterTypes();
				for (int i = 0; i < fuc.getParams().size(); i++) {
					// A "$1" param takes the target's value; any other param is a literal string.
					// For example, params ["$1","2"] against a method (double, int) yield
					// [parseDouble(value.toString()), parseInt("2")].
					if ("$1".equals(fuc.getParams().get(i))) {
						objects[i] = convertValue(types[i], methodValue);
					} else {
						objects[i] = convertValue(types[i], fuc.getParams().get(i));
					}
				}
				return methodFun.invoke(objFun, objects);
			} else {
				// Without params, the value is the only argument, so the converter method must
				// take exactly one parameter.
				return methodFun.invoke(objFun, methodValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return methodValue;
	}

	public final Object convertValue(Type type, Object obj) {
		// Only a primitive Type prints as its bare name, so an int parameter is converted while an
		// Integer parameter receives the object unchanged.
		if ("int".equals(type.toString()))
			return HotTextUtils.parseInt(obj.toString());
		else if ("long".equals(type.toString()))
			return HotTextUtils.parseLong(obj.toString());
		else if ("double".equals(type.toString()))
			return HotTextUtils.parseDouble(obj.toString());
		else if ("float".equals(type.toString()))
			return HotTextUtils.parseFloat(obj.toString());
		else
			return obj;
	}

	public void registerListener(Context context) {
		// 注册热更
		HotUpdateManager2 hotMgr = HotUpdateManager2.getInstance(context);
		hotMgr.addListener(hotUpdateListener);
		hotMgr.sendProgressMessage("hotupdatestrformat", HotUpdateManager2.MODE_NORMAL);
	}

	public CategoryCallback hotUpdateListener = new CategoryCallback("hotupdatestrformat") {

		@Override
		public void onSourceUpdated(String category, String path, HotSourceVO hotUpdateVO) {
			if (!hotUpdateVO.getCategory().equals("hotupdatestrformat"))
				return;
			loadFromPath(path);
		}

		@Override
		public void onSourceChanged(String category, String path, HotSourceVO hotUpdateVO) {
			if (!hotUpdateVO.getCategory().equals("hotupdatestrformat"))
				return;
			loadFromPath(path);
		}

		@Override
		public void onFailure(String category, String errorMSg) {
			if (!category.equals("hotupdatestrformat"))
				return;
			// With an empty map, every lookup returns its caller's default until a later load
			// succeeds.
			hotStrings.clear();
		}
	};

	public void loadFromPath(String filepath) {

		String jsonString = FileUtils.readText(filepath);

		hotStrings = JsonUtils.parseMap(jsonString, String.class, StringHotVO.class);
	}

	public void loadFromAssets(Context context) {

		StringBuilder stringBuilder = new StringBuilder();

		BufferedReader bf = null;
		try {
			InputStream open = context.getAssets().open("config/hotstring.json");
			bf = new BufferedReader(new InputStreamReader(open));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// This also runs after a read error and parses whatever text was gathered, which may be
		// none.
		hotStrings = JsonUtils.parseMap(stringBuilder.toString(), String.class, StringHotVO.class);
	}
}
