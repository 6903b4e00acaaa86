// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.persitence;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.exception.NamespaceException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registered namespaces by prefix.
 */
public class Namespace {

	private final Map<String, URI> uris = new LinkedHashMap<String, URI>();

	public void register(String prefix, String uri) {
		uris.put(prefix, new URI(prefix, uri));
	}

	public GenericIterator<URI> listURI() {
		return new GenericIterator<URI>(new ArrayList<URI>(uris.values()));
	}

	public URI getURI(String prefix) throws NamespaceException {
		URI uri = uris.get(prefix);
		if (uri == null) throw new NamespaceException("No namespace " + prefix);
		return uri;
	}
}
