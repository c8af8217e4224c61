package com.calvofen.support.util;

import android.util.Property;

/**
 * 定义浮点属性的抽象类，继承自 Property。使得ObjectAnimator 能够对float类型的属性进行动画。
 */
abstract public class FloatProperty<T> extends Property<T, Float> {

    /**
     * 构造函数
     * @param name property 的属性名
     */
    public FloatProperty(String name) {
        // Float.class is the value type the Property reports to animators.
        super(Float.class, name);
    }

    /**
     * 需要由子类实现
     * 对于给定的 T 对象，为该对象设置当前值为 value 的浮点属性。
     * @param object 对象
     * @param value 目标属性值
     */
    public abstract void setValue(T object, float value);

    @SuppressWarnings("unused")
    public final void setFloatValue(T object, Float value) {
        // The boxed Float is unboxed here, so a null value throws.
        setValue(object, value);
    }

    @Override
    public void set(T object, Float value) {
        setFloatValue(object, value);
    }
}
