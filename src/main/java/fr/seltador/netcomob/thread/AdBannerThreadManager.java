package fr.seltador.netcomob.thread;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the requester threads of each banner, so that a new request of a banner stops its earlier ones.
 */
public class AdBannerThreadManager {
	private static final AdBannerThreadManager INSTANCE = new AdBannerThreadManager();
	private final Map<Object, ArrayList<Thread>> mThreads = new WeakHashMap<Object, ArrayList<Thread>>();

	public static AdBannerThreadManager getInstance() {
		return INSTANCE;
	}

	/** Interrupts the threads added for owner and forgets them. */
	public synchronized void flush(Object owner) {
		ArrayList<Thread> threads = mThreads.remove(owner);
		if (threads != null) {
			for (Thread t : threads) {
				t.interrupt();
			}
		}
	}

	public synchronized void add(Thread t, Object owner) {
		ArrayList<Thread> threads = mThreads.get(owner);
		if (threads == null) {
			threads = new ArrayList<Thread>();
			mThreads.put(owner, threads);
		}
		threads.add(t);
	}
}
