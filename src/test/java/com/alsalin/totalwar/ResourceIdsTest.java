/*
 * Walks every nested class of R by reflection and compares each public id field with the id the
 * built resources give for that type and name in the app package.
 */
package com.alsalin.totalwar;

import static org.junit.Assert.assertEquals;

import com.alsalin.AppTest;

import java.lang.reflect.Field;

import org.junit.Test;

/** aapt gives every resource the id of the checked-in R.java, which the code also uses as numbers. */
public class ResourceIdsTest extends AppTest {
	@Test
	public void resourcesHaveTheIdsOfTheCheckedInR() throws Exception {
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// The message names the type and field, such as raw/overture, so a failure shows
				// which resource's id moved.
				assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), activity.getResources()
						.getIdentifier(field.getName(), type.getSimpleName(), "com.alsalin.totalwar"));
			}
		}
	}
}
