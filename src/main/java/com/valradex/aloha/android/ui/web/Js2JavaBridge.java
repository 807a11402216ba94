/*
 * Process-wide registry that maps script-facing names to Java objects and calls their public
 * methods by name through reflection. run looks up the object named in a Js2JavaInvokeInfo. It
 * calls the method with no argument when param is null, or with the invoke info itself otherwise.
 * A RequestType annotation of type asy marks a method as asynchronous, and such a method must
 * report its own success; synchronous results and all failures are reported here.
 */
package com.valradex.aloha.android.ui.web;

import com.google.gson.JsonElement;
import com.valradex.aloha.android.ui.web.jsobject.RequestType;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class Js2JavaBridge {
	
	private static volatile Js2JavaBridge js2JavaBridge = null;
	/**
	 * Keyed by the name scripts pass as object; registering the same name again replaces the
	 * entry.
	 */
	private HashMap<String, Object> jsobjectHashMap = new HashMap<String, Object>();
	/**
	 * Maps a method name to a class name; it is read only through getClassPath.
	 */
	private ConcurrentHashMap<String, String> asyMethod2ClassHasMap = new
    ConcurrentHashMap<String, String>();
	
	private Js2JavaBridge() {
		initAsyMethod2Class();
	}
	
	public static Js2JavaBridge getInstance() {
		// Double-checked locking; the volatile field lets other threads see only a fully built
		// instance.
		if (js2JavaBridge == null) {
			synchronized (Js2JavaBridge.class) {
				if (js2JavaBridge == null) {
					js2JavaBridge = new Js2JavaBridge();
				}
			}
		}
		return js2JavaBridge;
	}
	
	public void initAsyMethod2Class() {
        asyMethod2ClassHasMap.put("AsyncTaskTest", "Js2JavaAsyncTaskTest");
	}
	
	public String getClassPath(String method) {
        return asyMethod2ClassHasMap.get(method);
	}

	/**
	 * 注册一个可供js调用的对象
	 * @param strObject  js对象名称
	 * @param object  被调用的java对象
     */
	public void addjsObject(String strObject, Object object) {
		jsobjectHashMap.put(strObject, object);
	}
	
	public void run(Js2JavaInvokeInfo invoke) {
		// An unknown name yields null, and invokeMethod then returns without calling back at all.
		Object object = jsobjectHashMap.get(invoke.getObject());
		invokeMethod(object, invoke);
	}
	
	/**
	 * 使用类对象调用方法
	 * 1.加载类对象
	 * 2.加载方法
	 * 3.查看注解 -> 是否是，异步，同步
	 * 4.调用方法
	 * */
	private void invokeMethod(Object object, Js2JavaInvokeInfo invoke) {
		Method method = null;
      	String strMethod = invoke.getMenthod();
      	JsonElement param = invoke.getParam();
      	Object resultO = null;
		Js2JavaResult result = new Js2JavaResult();
		if (strMethod != null && object != null) {
			boolean succeeded = false;
			try {
				if (param == null) {
					// Only methods declared directly on the object's class are found; inherited
					// ones raise NoSuchMethodException and end as fail.
					method = getPublicDeclaredMethod(object.getClass(), strMethod);
					method.setAccessible(true);
					resultO = method.invoke(object);
				} else {
					// With a param, the target must take exactly one Js2JavaInvokeInfo and read
					// the param from it.
					method = getPublicDeclaredMethod(object.getClass(), strMethod, Js2JavaInvokeInfo.class);
					RequestType request = method.getAnnotation(RequestType.class);
                    // Without the annotation, or with any type other than asy, the call counts as
                    // synchronous.
                    if (request != null && request.type().equals("asy")) {
						invoke.setSynchronized(false);
					}else {
						invoke.setSynchronized(true);
					}
					method.setAccessible(true);
					resultO = method.invoke(object, invoke);
				}
				succeeded = true;
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Any exception, including one thrown inside the target and wrapped by reflection,
				// gives fail with a null result.
				result.setName(succeeded ? "success" : "fail");
				result.setResult(resultO);
				// 异步方法成功时自行回调结果，同步方法和失败在这里回调
				if(invoke.isSynchronized() || !succeeded){
					invoke.getJs2javaCallBack().callBack(invoke, result);
				}
			}
			
		}
	}

	private static Method getPublicDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
			throws NoSuchMethodException {
		Method method = clazz.getDeclaredMethod(name, parameterTypes);
		// Non-public methods are treated as missing, so scripts reach only public ones.
		if (!Modifier.isPublic(method.getModifiers())) {
			throw new NoSuchMethodException(name);
		}
		return method;
	}
	
}
