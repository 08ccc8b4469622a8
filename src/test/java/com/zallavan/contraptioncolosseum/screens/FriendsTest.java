/*
 * Walks three accounts through friend requests: ann's request to bob succeeds, while requests to
 * an unknown name and to oneself get error answers. Bob accepts ann, rejects cat, and a new
 * request from him to ann reports they are already friends. After bob removes ann, ann can request
 * bob again.
 */
package com.zallavan.contraptioncolosseum.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallavan.contraptioncolosseum.ContraptionColosseum.ScreenState;

import org.junit.Test;

public class FriendsTest extends OnlineTestHarness {

	@Test
	public void requestAcceptRejectAndRemoveAFriend() throws InterruptedException {
		signUp("ann", "pw");
		signUp("bob", "pw");
		signUp("cat", "pw");
		logIn("ann", "pw");
		assertTrue(sendFriendRequest("bob").contains("SUCCESS"));
		assertTrue(sendFriendRequest("nobody").startsWith("There is no player"));
		assertTrue(sendFriendRequest("ann").startsWith("You can not"));
		logOut();
		logIn("cat", "pw");
		// Gives bob a second request, so one can be accepted and the other rejected.
		sendFriendRequest("bob");
		logOut();

		logIn("bob", "pw");
		acceptFriendRequests("ann");
		final ManageFriendsScreen screen = (ManageFriendsScreen) game.getScreen();
		screen.friendRequestList.setSelected("cat");
		click(screen.rejectFriendRequestButton);
		waitFor(new Condition() {
			public boolean met() {
				// Done only when the list is empty and the feedback text has been cleared, which
				// marks the answer as handled.
				return screen.friendRequestList.getItems().size == 0 && screen.feedbackMessage.getText().length() == 0;
			}
		});
		assertTrue(sendFriendRequest("ann").endsWith("already your friend."));

		// Opens the friends screen again for a new screen with its lists loaded afresh.
		game.setScreenState(ScreenState.MANAGE_FRIENDS);
		final ManageFriendsScreen friends = (ManageFriendsScreen) game.getScreen();
		click(friends.removeMenuButton);
		frames(1);
		waitFor(new Condition() {
			public boolean met() {
				return friends.friendsList.getItems().size == 1 && friends.feedbackMessage.getText().length() == 0;
			}
		});
		assertEquals("ann", friends.friendsList.getItems().first());
		friends.friendsList.setSelected("ann");
		click(friends.removeFriendButton);
		waitFor(new Condition() {
			public boolean met() {
				return friends.friendsList.getItems().size == 0 && friends.feedbackMessage.getText().length() == 0;
			}
		});
		logOut();
		// Once removed, the pair are no longer friends, so the same request succeeds again.
		logIn("ann", "pw");
		assertTrue(sendFriendRequest("bob").contains("SUCCESS"));
	}
}
