/*
 * Shows key observation and object wiring on one shared pool. main stores values under pool keys,
 * and each MailAddress observes "user", "system-user" and "domain", so its setters run when those
 * keys change. The MailMessage constructor that takes a factory wires the pool's "emailAddress"
 * into its fromAddress.
 */
package com.welvirel.eltanor.sample.autowire;

import com.welvirel.lore.common.Debug;
import com.welvirel.eltanor.ObjectFactory;
import com.welvirel.eltanor.EltanorKeyValue;

import java.util.Hashtable;

public class Autowire {
	static public final EltanorKeyValue		tkv			= new EltanorKeyValue();
	/**
	 * Identity hashCode and equals keep the pool's hash fixed as entries are put into it, and keep
	 * two pools with equal contents distinct.
	 */
	static public final Hashtable	pool		= new Hashtable() {
		public int hashCode() {
			return System.identityHashCode(this) ;
		}
		public boolean equals(Object obj) {
			if (obj == this) return true ;
			return false ;
		}
	};
	public static class
	MailAddress
	// ------------------------------------------------------------------------
	{
		private String	userName ;
		private String	domainName ;
		
		public
		MailAddress()
		{
			tkv.observeKeyValue(pool, "user", 1, this, "user") ;
			// "user" and "system-user" both feed setUser, so the key set last decides the user
			// name.
			tkv.observeKeyValue(pool, "system-user", 1, this, "user") ;
			tkv.observeKeyValue(pool, "domain", 1, this, "domain") ;
		}

		public void
		setUser(
			String	newValue )
		{
			Debug.debug("set user") ;
			userName = newValue ;
		}

		public void
		setDomain(
			String	newValue )
		{
			domainName = newValue ;
		}

		public String
		toString()
		{
			return userName + "@" + domainName ;
		}
	}

	public static class
	MailMessage
	// ------------------------------------------------------------------------
	{

        public
		MailMessage(
				ObjectFactory of)
		{
			of.wirePathToObjectKey("emailAddress", this, "fromAddress") ;
		}

		public
		MailMessage(
		)
		{
		}

		private MailAddress	fromAddress ;

		public void
		setFromAddress(
			MailAddress		from )
		{
			fromAddress = from ;
		}

		public MailAddress
		getFromAddress()
		{
			return fromAddress ;
		}

		public String
		toString()
		{
			return "MailMessage[fromAddress=" + fromAddress + "]";
		}
	}


	public static void
	main(
		String [] args)	throws Throwable
	{
		ObjectFactory	mmof = new ObjectFactory(tkv, pool, MailMessage.class) ;		
		tkv.setKeyValue(pool, "domain", "mailhost.example");
		tkv.setKeyValue(pool, "mailMessageFactory", mmof);

		MailAddress ma = new MailAddress() ;
		Debug.debug("before: " + ma);

		// Example: the user becomes "default", then the system property replaces it, then args[0]
		// replaces that if it is given.
		tkv.setKeyValue(pool, "user", "default") ;
		Debug.debug("after: " + ma);

		tkv.setKeyValue(pool, "system-user", System.getProperty("user.name")) ;
		Debug.debug("after2: " + ma);
		
		if (args.length > 0) {
			tkv.setKeyValue(pool, "user", args[0]) ;
		}
		Debug.debug("after3: " + ma);
		tkv.setKeyValue(pool, "emailAddress", ma);
		
		// Read after "emailAddress" holds ma, and the result is cast to MailMessage.
		MailMessage mm = (MailMessage)tkv.getKeyValue(pool, "mailMessageFactory.whitehole") ;
		Debug.debug("mm = " + mm) ;
	}
}
