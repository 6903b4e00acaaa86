package com.welvirel.eltanor.handler;

/**
 * A handler that a view is given to; each call answers the handler to keep handling the view.
 */
public interface IHandler {
	IHandler setView(Object view);

	IHandler triggeredBy(Object component) throws Exception;

	IHandler modelChanged(Object component);
}
