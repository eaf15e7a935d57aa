/*
 * Declares untyped reads by name with a string context map, returning either one Object or a raw
 * List.
 */
package com.ixberex.ipdms.persistence.repository;

import java.util.List;
import java.util.Map;

public interface IDynamicRepository {
  Object get(String name, Map<String, String> context);
  List getAll(String name, Map<String, String> context);
}
