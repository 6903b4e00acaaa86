package eltanor.event;

/**
 * Callback without arguments. A widget keeps its listeners in one field: add and remove answer
 * the new value of the field, and invoke calls every listener in the order they were added.
 */
public interface Listener {

	void perform();

	static Listener add(Listener listeners, Listener listener) {
		if (listeners == null) {
			return listener;
		}
		return listener == null ? listeners : new Chain(listeners, listener);
	}

	/**
	 * Drops one occurrence of the listener, the latest added.
	 */
	static Listener remove(Listener listeners, Listener listener) {
		if (listeners == listener) {
			return null;
		}
		if (listeners instanceof Chain) {
			Chain chain = (Chain) listeners;
			if (chain.second == listener) {
				return chain.first;
			}
			Listener first = remove(chain.first, listener);
			return first != chain.first ? add(first, chain.second) : listeners;
		}
		return listeners;
	}

	static void invoke(Listener listeners) {
		if (listeners != null) {
			listeners.perform();
		}
	}

	/**
	 * Two listeners called one after the other.
	 */
	final class Chain implements Listener {
		private final Listener first, second;

		private Chain(Listener first, Listener second) {
			this.first = first;
			this.second = second;
		}

		public void perform() {
			first.perform();
			second.perform();
		}
	}
}
