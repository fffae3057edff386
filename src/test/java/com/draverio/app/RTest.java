/*
 * Checks under Robolectric, on SDK 29 with Conscrypt off, that the generated R constants resolve
 * to real resources. One test reflects over each nested class of R and checks that every public
 * field's id maps back to "package:type/name". The other test loads one resource of each kind and
 * checks its content. Both tests use the application and Resources fields set up when the test
 * instance is built.
 */
package com.draverio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.widget.FrameLayout;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenu;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RTest {
	/**
	 * Fields are initialized per test instance after Robolectric has set up the environment, so
	 * they hold that runner's application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final Resources res = app.getResources();

	@Test
	public void everyConstantNamesItsResource() throws Exception {
		int count = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				// The nested class's simple name is the resource type, so R.string's no_connection
				// is expected to resolve to "com.draverio.app:string/no_connection".
				String name = "com.draverio.app:" + type.getSimpleName() + "/" + field.getName();
				assertEquals(name, res.getResourceName(field.getInt(null)));
				count++;
			}
		}
		// Fixed total of constants across all nested classes, so adding or removing any resource
		// changes it.
		assertEquals(3325, count);
	}

	@Test
	public void resourcesLoadWithTheirContent() throws Exception {
		assertEquals("No connection", app.getString(R.string.no_connection));
		assertTrue(LayoutInflater.from(app).inflate(R.layout.activity_welcome, null) instanceof FrameLayout);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) app.getDrawable(R.drawable.sprites_absol)).getColor());
		assertEquals(app.getString(R.string.bar_chatroom), res.getStringArray(R.array.bar_left_drawer)[0]);
		assertEquals(0xff8b0000, app.getColor(R.color.dark_red));
		// getDimension returns pixels, so the 16 dp value is scaled by density; at density 2 it
		// expects 32, within 0.01.
		assertEquals(16 * res.getDisplayMetrics().density, res.getDimension(R.dimen.activity_vertical_margin), 0.01);
		// The style is read through a one-attribute array, so index 0 below is background, with 0
		// as the fallback when it is unset.
		TypedArray divider = app.obtainStyledAttributes(R.style.divider, new int[] {android.R.attr.background});
		assertEquals(app.getColor(R.color.transparent_grey), divider.getColor(0, 0));
		RoboMenu menu = new RoboMenu(app);
		new MenuInflater(app).inflate(R.menu.search, menu);
		assertEquals(0, menu.size());
		try (InputStream raw = res.openRawResource(R.raw.pokedex)) {
			assertEquals("{}", new String(raw.readAllBytes(), StandardCharsets.UTF_8).trim());
		}
		XmlResourceParser searchable = res.getXml(R.xml.searchable);
		// Advances past the document start and any non-tag events so that getName reads the root
		// element.
		while (searchable.next() != XmlPullParser.START_TAG) {
		}
		assertEquals("searchable", searchable.getName());
		// Reads android:hint as a resource id, giving 0 when the attribute is not a reference.
		assertEquals(R.string.search_hint, searchable.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0));
		assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
	}
}
