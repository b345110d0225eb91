package butterknife;

import android.support.annotation.IdRes;
import android.view.View;

import butterknife.internal.ListenerClass;
import butterknife.internal.ListenerMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bind a method to one or more views in the backing object using the
 * {@link butterknife.internal.SingleOnClickListener}.
 * After a click is handled, further clicks are ignored for 500 milliseconds.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
@ListenerClass(
        targetType = "android.view.View",
        setter = "setOnClickListener",
        type = "butterknife.internal.SingleOnClickListener",
        method = @ListenerMethod(
                name = "doClick",
                parameters = "android.view.View"
        )
)
public @interface OnSingleClick {
    /** View IDs to which the method will be bound. */
    @IdRes int[] value() default {View.NO_ID};
}
