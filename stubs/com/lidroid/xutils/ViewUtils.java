// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: sets the fields marked
// @ViewInject to their views and binds the methods marked @OnClick and @OnRadioGroupCheckedChange,
// over the class and its own superclasses.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(final Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            try {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    if (inject != null) {
                        field.setAccessible(true);
                        field.set(target, root.findViewById(inject.value()));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // Only @OnClick and @OnRadioGroupCheckedChange are bound here; xUtils also binds other
            // event annotations, such as @OnLongClick and @OnItemClick.
            for (final Method method : c.getDeclaredMethods()) {
                method.setAccessible(true);
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                call(method, target, v);
                            }
                        });
                    }
                }
                OnRadioGroupCheckedChange onChange = method.getAnnotation(OnRadioGroupCheckedChange.class);
                if (onChange != null) {
                    for (int id : onChange.value()) {
                        ((RadioGroup) root.findViewById(id)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                call(method, target, group, checkedId);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void call(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (Exception e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
