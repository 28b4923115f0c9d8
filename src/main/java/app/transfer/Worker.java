package app.transfer;

/**
 * Base class for a task which processes its parameters when it is created.
 */
public abstract class Worker
{
   /**
    * Creates an instance and executes it.
    */
   public Worker() {
      this(null);
   }

   /**
    * Creates an instance and executes it.
    */
   public Worker(Object params) {
      // process runs from the base constructor, before subclass field initializers, so it must not
      // rely on subclass fields being set yet.
      process(params);
   }

   /**
    * Executes given parameters which can be {@code null}.
    */
   public abstract void process(Object params);

   /**
    * Gets the result after calling {@link #process(Object)}.
    */
   public abstract Object getResult();
}
