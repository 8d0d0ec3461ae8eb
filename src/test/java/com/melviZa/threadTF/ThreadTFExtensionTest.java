/*
 * Calls getThreadTF with a text and a number, then waits on the context's event queue, because the
 * result arrives from another thread. A scan comes back as one CHANGE event that echoes the number
 * and lists spans as offset pairs.
 */
package com.melviZa.threadTF;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadTFExtensionTest {

	private final FREContext context = new ThreadTFExtension().createContext("");
	private final FREFunction getThreadTF = context.getFunctions().get("getThreadTF");

	@Test
	public void scansEachKindOfSpan() throws Exception {
		getThreadTF.call(context, new FREObject[] {FREObject.newObject("if static 42 \"s\" // c"), FREObject.newObject(7)});

		// Example: "if" spans 0 to 2, "static" 3 to 9, "42" 10 to 12, the quoted "s" 13 to 16 and
		// the comment 17 to 21, with end offsets exclusive.
		assertArrayEquals(new String[] {"CHANGE", "num=7&json=[[[[0],[2]]],[[[3],[9]]],[[[10],[12]]],[[[13],[16]]],[[[17],[21]]]]"},
				context.events.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void argumentsOfTheWrongTypeSendNothing() throws Exception {
		// Arguments in the wrong order, an int and then a string, queue nothing; the 500 ms wait
		// allows for an event that would arrive late.
		getThreadTF.call(context, new FREObject[] {FREObject.newObject(1), FREObject.newObject("x")});

		assertNull(context.events.poll(500, TimeUnit.MILLISECONDS));
	}

}
