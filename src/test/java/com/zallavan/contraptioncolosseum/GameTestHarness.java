package com.zallavan.contraptioncolosseum;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.math.Vector2;
import com.zallavan.contraptioncolosseum.net.NetHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.nio.file.Files;

/**
 * Starts libGDX's headless backend once, with a GL mock that lets shaders compile and link, and
 * preferences in a temporary folder. Each test starts from empty preferences and a logged-out
 * NetHelper.
 */
public abstract class GameTestHarness {
	/** A free port on this machine for the game server stand-in; NetHelper reads the setting once. */
	protected static final int SERVER_PORT = freePort();

	static {
		// This is set in a static block, so it is in place before any test touches NetHelper,
		// which reads the setting only once.
		System.setProperty("contraptioncolosseum.server", "http://127.0.0.1:" + SERVER_PORT + "/");
		// The headless backend keeps preferences under user.home; a temporary folder stands in.
		try {
			System.setProperty("user.home", Files.createTempDirectory("contraptioncolosseum").toString());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static HeadlessApplication application;
	protected ContraptionColosseum game;

	@BeforeClass
	public static void startBackend() {
		// The static field keeps one backend for every test class that runs in the same JVM.
		if (application != null) return;
		application = new HeadlessApplication(new ApplicationAdapter() {});
		GL20 gl = mock(GL20.class);
		// GL gives 0 when creation fails, so the mock hands out 1 for shaders and programs.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// This writes 1 into the status buffer, which is argument 2. Without it the mock leaves
		// the status at 0, and every shader would fail to compile or link.
		Answer<Void> writeOne = new Answer<Void>() {
			public Void answer(InvocationOnMock invocation) {
				((IntBuffer) invocation.getArgument(2)).put(0, 1);
				return null;
			}
		};
		doAnswer(writeOne).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(writeOne).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}

	@Before
	public void clearSaves() {
		// listFiles gives null before the folder exists, as it does on the first test.
		File[] files = Gdx.files.external(".prefs").file().listFiles();
		if (files != null) {
			for (File file : files) {
				// The preferences are emptied through their Preferences objects instead of by
				// deleting the files, so objects the game already holds also see them empty.
				Gdx.app.getPreferences(file.getName()).clear();
				Gdx.app.getPreferences(file.getName()).flush();
			}
		}
		// An empty session id means logged out. The sync clock is reset as at the start of the
		// game.
		NetHelper.setCookieSessionId("");
		NetHelper.setSyncNeeded();
	}

	static int freePort() {
		try {
			ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			int port = socket.getLocalPort();
			socket.close();
			return port;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Creates the game as a launcher does and returns it on its main menu. */
	protected ContraptionColosseum launch() {
		game = new ContraptionColosseum();
		game.create();
		return game;
	}

	/** Renders the current screen a number of frames of 1/45 s, one game update each. */
	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.getScreen().render(1 / 45f);
		}
	}

	/** The first actor on the stage showing this text: a text button or a label. */
	protected Actor find(String text) {
		Actor actor = find(game.stage.getRoot(), text);
		if (actor == null) throw new AssertionError("Nothing on the stage shows \"" + text + "\"");
		return actor;
	}

	private Actor find(Group group, String text) {
		for (Actor child : group.getChildren()) {
			// getText() is not a String, so the comparison needs toString().
			if (child instanceof TextButton && text.equals(((TextButton) child).getText().toString())) return child;
			if (child instanceof Label && text.equals(((Label) child).getText().toString())) return child;
			// A TextButton is itself a Group. Because it is checked first, the button is returned
			// and not the label inside it.
			if (child instanceof Group) {
				Actor found = find((Group) child, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Presses and releases the pointer over the middle of an actor, as a tap does. */
	protected void click(Actor actor) {
		// The events carry stage coordinates, so the actor's centre is converted to them.
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// ClickListener only reports a click after a touchDown and then a touchUp over the actor.
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(game.stage);
			event.setStageX(centre.x);
			event.setStageY(centre.y);
			event.setPointer(0);
			event.setButton(0);
			actor.fire(event);
		}
	}

	protected void click(String text) {
		click(find(text));
	}

	/** Waits up to ten seconds for an answer from the network thread. */
	protected void waitFor(Condition condition) throws InterruptedException {
		// 1000 tries of 10 ms make ten seconds. The check after the loop lets a condition met
		// during the last sleep still pass.
		for (int i = 0; i < 1000 && !condition.met(); i++) Thread.sleep(10);
		if (!condition.met()) throw new AssertionError("Timed out");
	}

	protected interface Condition {
		boolean met();
	}
}
