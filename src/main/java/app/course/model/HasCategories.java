/*
 * A single-method contract for models that carry category ids. Checklist and LegacyCourse return
 * their JSON categories list through it.
 */
package app.course.model;

import java.util.List;

public interface HasCategories {
    List<Long> getCategories();
}
