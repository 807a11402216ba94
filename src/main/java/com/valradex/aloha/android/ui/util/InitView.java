package com.valradex.aloha.android.ui.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View注解，自动初始化控件添加到Class的Field中，解决之前需要在initViews中一一findViewById的繁琐问题 <br>
 * 
 * <p>
 * 使用范例:
 * 
 * <pre>
 * <code>
 * public class ViewHolderTest extends BaseViewHolder&lt;Object&gt; {
 *     {@literal @InitView(R.id.ic_icon)}
 *     ImageView imageview;
 *
 *     public ViewHolderTest(View rootView) {
 *        super(rootView);
 *     }
 * }
 * </code>
 * </pre>
 * 
 * </p>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InitView {
	/**
	 * The view id to look up. Runtime retention is required because BaseViewHolder reads this
	 * annotation by reflection while constructing.
	 */
	int value();
}
