package com.ixberex.ipdms.mobile.rest.resources;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.CalendarDeserializer;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.CalendarSerializer;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.DateDeserializer;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.DateSerializer;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.ListWrapperWithMap;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.PolymorphicListWrapperWithMap;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@SuppressWarnings("restriction")
@Provider
public class JacksonObjectMapperProvider implements ContextResolver<ObjectMapper> {

   private ObjectMapper defaultObjectMapper;
   private ObjectMapper listsObjectMapper;
   /**
    * Holds the most recently constructed instance, including the one the container builds.
    */
   private static JacksonObjectMapperProvider currentProvider;

   public JacksonObjectMapperProvider() {
      // Builds both mappers before the instance is published as the current provider.
      MyObjectMapperProvider();
      currentProvider = this;
   }

   /**
    * The lazy creation has no synchronization, so concurrent first calls can each build an
    * instance.
    */
   public static JacksonObjectMapperProvider getInstance() {
      if (currentProvider == null)
         currentProvider = new JacksonObjectMapperProvider();
      return currentProvider;
   }

   /**
    * Create the ObjectMapper providers whit the specific configurations
    */
   public void MyObjectMapperProvider() {
      AnnotationIntrospector primary = new JacksonAnnotationIntrospector();
      defaultObjectMapperInitialization(primary);
      listObjectMapperInicialization(primary);
   }

   /**
    * Create and configure the defaultObjectMapper
    * 
    * @param pair
    *           : AnnotationIntrospector that makes the configuration of the
    *           ObjectMapper
    */
   private void defaultObjectMapperInitialization(AnnotationIntrospector pair) {
      defaultObjectMapper = new ObjectMapper();
      // Root wrapping nests single entities under their root name; readJson with a root value
      // unwraps it again.
      defaultObjectMapper.configure(SerializationFeature.WRAP_ROOT_VALUE, true);
      objectMapperCommonInitializer(pair, defaultObjectMapper);

   }

   /**
    * Create and configure the listObjectMapper
    * 
    * @param pair
    *           : AnnotationIntrospector that makes the configuration of the
    *           ObjectMapper
    */
   private void listObjectMapperInicialization(AnnotationIntrospector pair) {
      listsObjectMapper = new ObjectMapper();
      // Lists are written without a root wrapper, unlike single entities.
      listsObjectMapper.configure(SerializationFeature.WRAP_ROOT_VALUE, false);
      objectMapperCommonInitializer(pair, listsObjectMapper);
   }

   /**
    * 
    * @param pair
    *           : AnnotationIntrospector that makes the configuration of the
    *           ObjectMapper
    * @param objectMapper
    *           : ObjectMapper that will have the configuration
    */
   private void objectMapperCommonInitializer(AnnotationIntrospector pair,
            ObjectMapper objectMapper) {
      objectMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
      // Beans with no serializable properties are written as empty objects instead of failing.
      objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
      // Unknown JSON properties are ignored so clients may send extra fields.
      objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      objectMapper.setAnnotationIntrospector(pair);
      SimpleModule module = new SimpleModule("MyModule", new Version(1, 0, 0, null, null,
               null));
      // Calendar and Date use the custom serializers both ways, so one date format is shared by
      // both mappers.
      module.addSerializer(Calendar.class, new CalendarSerializer());
      module.addSerializer(Date.class, new DateSerializer());
      module.addDeserializer(Calendar.class, new CalendarDeserializer());
      module.addDeserializer(Date.class, new DateDeserializer());
      objectMapper.registerModule(module);
   }

   /**
    * According to the entity type will be returned one of the two ObjectMapper
    */
   @Override
   public ObjectMapper getContext(Class<?> type) {

      // If the type is ListWrapperWithMap or a direct subclass of
      // PolymorphicListWrapperWithMap will return the listsObjectMapper configured
      if (type == ListWrapperWithMap.class
               || type.getSuperclass() == PolymorphicListWrapperWithMap.class)
         return listsObjectMapper;

      // Will return the defaultObjectMapper
      return defaultObjectMapper;
   }

   public static Object readJson(String json, Class<?> type) throws IOException {
      // Uses the shared configured mapper with the custom date handling and the
      // ignore-unknown-properties setting.
      ObjectMapper mapper = getInstance().getContext(type);
      return mapper.readValue(json, type);
   }

   public Object readJson(String json, Class<?> type, String rootValue) throws IOException {

      JsonNode root = null;
      root = defaultObjectMapper.readTree(json);
      // A missing root name makes root.get return null, which is passed on to treeToValue.
      Object objDTO = defaultObjectMapper.treeToValue(root.get(rootValue), type);

      return objDTO;
   }

}
