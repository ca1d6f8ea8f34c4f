/*
 * Tests ChatActivity opened with a chat URL, together with the ScheduledService it starts to poll
 * the Backend's chat_messages. open stores the member, starts the room, checks that the service
 * was requested, creates it and waits until position 2 has a bubble. Bubble text views and the
 * requests the Backend received show later messages, moderator remove and recover by long press,
 * and a non-moderator's long press changing nothing.
 */
package com.cynoro.cynoro2.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;
import com.cynoro.stubs.backend.Backend;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Job 8: the chat room opened from a page's chat link, polled by ScheduledService. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private Backend backend;
    private ServiceController<ScheduledService> service;
    private ActivityController<?> room;
    private RecyclerView list;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // service is set only in open, so every test has to call open.
        service.destroy();
        backend.stop();
    }

    /** Opens the room as WebViewActivity does for the stored member and runs the service it starts. */
    private void open(String card, String sn) {
        Device.store("card_number", card);
        Device.store("security_number", sn);
        // This is the same URL form that openScreen passes on for a chat segment.
        room = Device.start(new Intent(Device.app(), ChatActivity.class).putExtra("url", "https://club.example/chat/chat/7/34"));
        Intent started = shadowOf(Device.app()).getNextStartedService();
        assertEquals(ScheduledService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the startService call, so building and creating the service
        // here is what makes it run.
        service = Robolectric.buildService(ScheduledService.class, started).create();
        list = room.get().findViewById(R.id.recyclerView);
        Device.runUntil(() -> bubble(2) != null);
    }

    private View bubble(int i) {
        // Stays null until the RecyclerView has bound that position, which is what runUntil waits
        // for.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    private String text(int i, int id) {
        View bubble = bubble(i);
        return bubble == null ? "" : ((TextView) bubble.findViewById(id)).getText().toString();
    }

    private int polls() {
        return backend.received("chat_messages").size();
    }

    @Test
    public void roomShowsMessagesAndThoseAddedLater() {
        open("1001", "2002");
        assertEquals("Welcome to the room", text(0, R.id.text_message_body));
        // Bubble 0 has no msgCL, bubble 1 shows a time but no sender name, and bubble 2 shows its
        // sender's name.
        assertNull(bubble(0).findViewById(R.id.msgCL));
        assertEquals("Ride on Friday at eight", text(1, R.id.text_message_body));
        assertEquals("09:05", text(1, R.id.text_message_time));
        assertNull(bubble(1).findViewById(R.id.text_message_name));
        assertEquals("I will be there", text(2, R.id.text_message_body));
        assertEquals("Avi Cohen", text(2, R.id.text_message_name));

        // A message added on the Backend appears at position 3 on a later poll, and a following
        // poll then sends last_id 4.
        backend.addChatMessage("chat", "7", 555, "See you");
        Device.runUntil(() -> text(3, R.id.text_message_body).equals("See you"));
        Device.runUntil(() -> {
            List<Map<String, String>> asked = backend.received("chat_messages");
            return asked.get(asked.size() - 1).get("last_id").equals("4");
        });
        assertEquals(4, list.getAdapter().getItemCount());

        // Tapping the full-screen image hides its container.
        ChatActivity.fullScreenContainer.setVisibility(View.VISIBLE);
        ChatActivity.fullScreenImg.performClick();
        assertEquals(View.GONE, ChatActivity.fullScreenContainer.getVisibility());

        // The left bar button finishes the room, and destroying the room stops ScheduledService.
        room.get().findViewById(R.id.web_button_left).performClick();
        assertTrue(room.get().isFinishing());
        room.destroy();
        assertEquals(ScheduledService.class.getName(), shadowOf(Device.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void moderatorLongPressRemovesThenRecovers() {
        open("1001", "2002");
        // For member 1001, the first long press replaces the text with the removal notice and the
        // second restores it, with exactly one remove request and one recover request.
        bubble(2).findViewById(R.id.msgCL).performLongClick();
        Device.runUntil(() -> text(2, R.id.text_message_body).equals("THIS MESSAGE HAS BEEN REMOVED"));
        bubble(2).findViewById(R.id.msgCL).performLongClick();
        Device.runUntil(() -> text(2, R.id.text_message_body).equals("I will be there"));
        assertEquals(1, backend.received("chat_remove_message").size());
        assertEquals(1, backend.received("chat_recover_message").size());
    }

    @Test
    public void nonModeratorLongPressChangesNothing() {
        // A stored true is overwritten with false when member 555 opens the room, so that member's
        // long press removes nothing.
        Device.store("is_moderator", "true");
        open("555", "5555");
        assertEquals("false", Device.stored("is_moderator"));
        bubble(1).findViewById(R.id.msgCL).performLongClick();
        // Waiting for one more poll gives any effect of the long press time to show before the
        // test checks that nothing changed.
        int polls = polls();
        Device.runUntil(() -> polls() > polls);
        assertTrue(backend.received("chat_remove_message").isEmpty());
        assertEquals("Ride on Friday at eight", text(1, R.id.text_message_body));
    }
}
