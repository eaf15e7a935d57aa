/*
 * Subtype of this package's Calendar that adds no fields or behaviour.
 */
package com.ixberex.ipdms.modules.calendar.domain;

public class ResourceCalendar extends Calendar {
}
