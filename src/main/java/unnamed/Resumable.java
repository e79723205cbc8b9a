/*
 * What a suspended continuation resumes.
 */
package unnamed;

public interface Resumable {
}
