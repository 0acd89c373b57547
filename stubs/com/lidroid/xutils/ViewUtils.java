// Stands in for xUtils 2 (com.lidroid.xutils.ViewUtils): sets @ViewInject fields and wires @OnClick,
// @OnFocusChange and @OnTouch methods declared in the handler's own class, by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnTouch;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.IntFunction;

public class ViewUtils {

    public static void inject(Activity activity) {
        injectObject(activity, activity::findViewById);
    }

    public static void inject(View view) {
        injectObject(view, view::findViewById);
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, view::findViewById);
    }

    private static void injectObject(Object handler, IntFunction<View> finder) {
        Class<?> type = handler.getClass();
        for (Field field : type.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            View view = inject == null ? null : finder.apply(inject.value());
            if (view != null) {
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Only OnClick, OnFocusChange and OnTouch methods are wired here, while xUtils 2 also
        // wires other event annotations such as OnLongClick and OnItemClick.
        for (Method method : type.getDeclaredMethods()) {
            method.setAccessible(true);
            OnClick click = method.getAnnotation(OnClick.class);
            if (click != null) {
                for (int id : click.value()) {
                    View view = finder.apply(id);
                    if (view != null) view.setOnClickListener(v -> call(method, handler, v));
                }
            }
            OnFocusChange focus = method.getAnnotation(OnFocusChange.class);
            if (focus != null) {
                for (int id : focus.value()) {
                    View view = finder.apply(id);
                    if (view != null) view.setOnFocusChangeListener((v, has) -> call(method, handler, v, has));
                }
            }
            OnTouch touch = method.getAnnotation(OnTouch.class);
            if (touch != null) {
                for (int id : touch.value()) {
                    View view = finder.apply(id);
                    if (view != null) view.setOnTouchListener((v, event) -> Boolean.TRUE.equals(call(method, handler, v, event)));
                }
            }
        }
    }

    private static Object call(Method method, Object handler, Object... args) {
        try {
            return method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
