package com.b.a.h.a;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class a_2<T extends Drawable> implements d<T> {

    private final g<T> a;
    private final int b;

    private b_2<T> c;
    private b_2<T> d;

    public a_2() {
        this(300);
    }

    public a_2(int duration) {
        this(new g<T>(new a_3(duration)), duration);
    }

    a_2(g<T> animationBuilder, int duration) {
        this.a = animationBuilder;
        this.b = duration;
    }

    private c_2<T> a() {
        if (c == null) {
            c_2<T> transition = a.a(false, true);
            c = new b_2<T>(transition, b);
        }
        return c;
    }

    private c_2<T> b() {
        if (d == null) {
            c_2<T> transition = a.a(false, false);
            d = new b_2<T>(transition, b);
        }
        return d;
    }

    // The first flag skips the animation; otherwise the second flag picks one of two cached fades.
    @Override
    public c_2<T> a(boolean isFirstResource, boolean isMemoryCache) {
        return isFirstResource
                ? e.<T>b()
                : isMemoryCache ? a() : b();
    }

    private static class a_3 implements f.a_2 {
        private final int a;

        a_3(int duration) {
            this.a = duration;
        }

        @Override
        public Animation a() {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(a);
            return animation;
        }
    }
}
