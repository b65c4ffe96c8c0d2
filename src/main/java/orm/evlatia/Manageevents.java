/*
 * Declares one boolean query, isSection, which implementing types answer about themselves.
 */
package orm.evlatia;

public interface Manageevents
{
	boolean isSection();
	
}
