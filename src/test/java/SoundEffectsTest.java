import org.junit.Test;

public class SoundEffectsTest {

	@Test
	public void thePostedEffectIsTakenSoTheNextPostIsAccepted() throws Exception {
		Phone p = Phone.start();
		p.until(() -> p.menu.screenState.equals("intro"));
		WorkerThread effects = p.menu.soundThread;
		// The end of loading posted 3; once the thread has taken it, posts are accepted again.
		p.until(() -> effects.postValue(1));
		p.until(() -> effects.postValue(5));
	}
}
