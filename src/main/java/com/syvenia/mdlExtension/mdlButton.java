package com.syvenia.mdlExtension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * Image button that paints its own look for each buttonType (0 plain, 1 dot, 2 image, 3 text),
 * unless its background is a bitmap.
 */
@SuppressLint("AppCompatCustomView")
public class mdlButton extends ImageButton {

	/* Button Attributes */ 
    private String text = "";			// button text
	private int textColor 	= ColorPalette.foreground;		// text color
	private int buttonColor = Color.GRAY;	// button color
	/**
	 * 0xffffffff is the int -1, which drawTextButton treats as no accent ring, so by default that
	 * ring is skipped.
	 */
	private int ringColor = 0xffffffff;	// button ring color
	private int strokeWidth = 0;		// ring stroke size
	
	/* Dynamic Update */
    private int touchState = 0;
	private int identificationId = -1;
    private int buttonType = 0;		// 0 plain, 1 dot, 2 image, 3 text
    
	/* Image Button */
    private Bitmap image = null;		// button image resource

	/* Text Button */
	private int textAlpha = 0;	// label alpha on image buttons
	private int textSize = 15;			// text size (sp)
	
    public mdlButton( Context context, AttributeSet attrs ) {
        
        super( context, attrs );
        // This runs before setButtonType can be called, so buttonType is still 0 and the grey
        // default is chosen; setButtonType does not apply it again.
        this.applyDefaultColor(context);
    }
    
	@Override
	public void onDraw( Canvas canvas ) {
		
		super.onDraw( canvas );
		// A bitmap background is drawn by super alone, and the type-specific painting is skipped.
		if (getBackground() instanceof BitmapDrawable) return;
		
		switch (this.buttonType) {
			case 2: this.drawImage(canvas); break;
			case 1: this.drawDotButton(canvas); break;
			case 3: this.drawTextButton(canvas); break;
			default: this.drawPlainButton(canvas);
			}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		
		// Repaints only when the action changes. Pressed styles test for ACTION_MOVE, so they show
		// once a held touch moves, not on ACTION_DOWN.
		if (this.touchState != event.getAction()) {
			this.touchState = event.getAction();
			this.invalidate();
		}
		
		return super.onTouchEvent(event);
	}


	
    /** 
     * Draw Stretched background image
     */
    private void drawImage( Canvas canvas ) {

    	/* validate */
    	if (this.image == null) return;

    	/*-----------------------------------------------------------
		; mutable bitmap
		/----------------------------------------------------------*/
    	Bitmap bitmap = this.image.copy(Bitmap.Config.ARGB_8888, true);
    	
    	// The image is copied on every draw, so the disabled tint works on a mutable copy and the
    	// stored image is never passed to it.
    	float scale = 1.0f;	
    	float fieldOffsetX = 0;
    	float fieldOffsetY = 0;

    	if (isEnabled()) {
    		
    		/* Pressed */
	    	scale = (this.touchState == MotionEvent.ACTION_MOVE) ? 0.95f : 1.0f;	
	    	// Worked number: pressed at width 200 gives scale 0.95 and offset 5, so the image
	    	// fills 5..195 and shrinks around the centre.
	    	fieldOffsetX = (1.0f - scale) * getWidth() / 2.0f;
	    	fieldOffsetY = (1.0f - scale) * getHeight() / 2.0f;
    		
    	} else {
    		
    		/* Disabled */
    		bitmap = BitmapEffects.tint(bitmap, Color.argb( 16, 192, 192, 192));
    	}
    	
		/*-----------------------------------------------------------
		; Presented Image
		/----------------------------------------------------------*/
    	RectF targetRect = new RectF(fieldOffsetX, fieldOffsetY, 
    				fieldOffsetX + getWidth() * scale, 
    				fieldOffsetY + getHeight() * scale);
		/*-----------------------------------------------------------
		; draw text
		/----------------------------------------------------------*/
		BitmapEffects.drawText(bitmap, this.text, 96.0f, this.textColor, this.textAlpha);
    	 canvas.drawBitmap(bitmap, null, targetRect, null );
    }

    /**
     * Draws a solid circle or a ring
     * 
     * @param canvas - used for drawing to the view
     * @param x - center X location
     * @param y - center Y location
     * @param radius - radius of circle
     * @param strokeWidth - draw a ring or solid circle
     * @param color color
     */
    private void drawCircle( Canvas canvas, 
    		 int x, 
    		 int y, 
    		 int radius,
    		 int strokeWidth,
    		 int color) {
    	
    	// A positive width draws a ring centred on the radius, half inside and half outside; zero
    	// or less fills the disc. Widths here are raw pixels and are not scaled.
    	Paint.Style ringOrSolidCircle = (strokeWidth > 0) ?  
    			Paint.Style.STROKE : Paint.Style.FILL;
		Paint p = new Paint();
		p.setAntiAlias( true );
		p.setStrokeWidth(strokeWidth);
		p.setStyle( ringOrSolidCircle );
		p.setColor(color);
	    canvas.drawCircle(x, y, radius, p);
    }

    /**
     * Draw a button background with text
     * 
     * @param canvas - used for drawing to the view
     */
    private void drawTextButton( Canvas canvas ) {
    	
    	/*-----------------------------------------------------------
		; Standard button
		/----------------------------------------------------------*/
    	int shadowBlur = (int)(4 * this.getScaledDensity());
        this.drawInsetRoundRect( canvas, 0, shadowBlur, 
        		this.buttonColor, 255, strokeWidth, true);
		
		/*-----------------------------------------------------------
		; Accent Strokes
		/----------------------------------------------------------*/
        if (ringColor != -1) {
        	// Inset and stroke are both scaled by density, so insetting by half the stroke keeps
        	// the whole ring inside the view. Integer division: stroke 3 gives inset 1.
        	int ringBlur = strokeWidth / 2;
            this.drawInsetRoundRect( canvas, ringBlur, shadowBlur, 
    		this.ringColor, 255, strokeWidth, false );
        }
        
        /*-----------------------------------------------------------
		;draw text
		/----------------------------------------------------------*/
    	float viewWidth = getWidth();
    	float viewHeight = getHeight();
    	RectF rRect = new RectF( 0, 0, viewWidth, viewHeight );
    	// textSize is in sp and is converted to pixels on each draw, so the user's font scale
    	// applies.
    	this.drawText(canvas, this.text, this.textColor, 255, (int)spToPx(getContext(), this.textSize), rRect);
    }
    

    /**
     * Draw a button background with text
     * 
     * @param canvas - used for drawing to the view
     */
    private void drawPlainButton( Canvas canvas ) {
    	
    	/*-----------------------------------------------------------
		; Standard button
		/----------------------------------------------------------*/
    	float viewWidth = getWidth();
    	float viewHeight = getHeight();
    	float scaleHeight = 0.50f;	// highlight reaches half the height
    	// highlightInset is raw pixels, while shadowBlur goes through drawInsetRoundRect and is
    	// scaled by density.
    	int highlightInset = 15;
    	int shadowBlur = 6;
    	int buttonAlpha = 25;
    	int ringAlpha = 50;
    	int textAlpha = 50;
    	// Disabled keeps the faint alphas set above. Enabled raises outline and text alpha.
    	// Pressing also stretches the highlight to 0.70 of the height, so at height 100 it ends at
    	// 70 instead of 50.
    	if (isEnabled()) {
        	if (this.touchState == MotionEvent.ACTION_MOVE) {
        		highlightInset = 13;
        		scaleHeight = 0.70f;
        		shadowBlur = 4;
        		buttonAlpha = 50;
        	} else {
        		this.touchState = 6;
        		buttonAlpha = 50;
        		shadowBlur = 6;
        	}
        	ringAlpha = 100;
        	textAlpha = 255;
    	}
    	RectF rRect = new RectF( 
    			highlightInset, 
    			highlightInset, 
    			viewWidth - highlightInset,
    			viewHeight * scaleHeight );
    	
    	/* shadow + button*/
        this.drawInsetRoundRect( canvas, shadowBlur, 12, 
        		this.buttonColor, buttonAlpha, 2, true);

        /* highlight */
        this.drawRoundRect( canvas, rRect, 12, Color.WHITE, 100, 2, true);
        
        /* outline */
        this.drawInsetRoundRect( canvas, shadowBlur, 12, 
        		this.buttonColor, ringAlpha, 2, false );
		
        /*-----------------------------------------------------------
		;draw text
		/----------------------------------------------------------*/
    	rRect = new RectF( 0, 0, viewWidth, viewHeight );
    	this.drawText(canvas, this.text, this.textColor, textAlpha, (int)spToPx(getContext(), this.textSize), rRect);
    }
    
    /**
     * Draw Dot button 
     * 
     * @param canvas
     */
    private void drawDotButton( Canvas canvas ) {
    	
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// Radii are raw pixels. At height 100 the disc has radius 40 and the inner ring 30,
		// leaving a 10 px margin. The circle fits only while the width is at least height - 20.
		int radius = (getHeight() - 20) / 2;
		
		/* solid circle */
		drawCircle(canvas, centerX, centerY, radius, 0, this.buttonColor);
		
		/* outer ring */
		drawCircle(canvas, centerX, centerY, radius, 1, ColorPalette.foreground);
		
		/* inner ring */
		int strokeWidth = 2;
		// Pressing thickens only the inner ring, from 2 to 6 px.
		if (isEnabled() && (this.touchState == MotionEvent.ACTION_MOVE))  strokeWidth = 6;
		radius = (getHeight() - 40) / 2;
		drawCircle(canvas, centerX, centerY, radius, strokeWidth, ColorPalette.foreground);	
    }
       
    private void applyDefaultColor(Context context) {
        
        if (this.buttonType == 1) {
        	this.buttonColor = ColorPalette.dotButton;
        } else {
			this.buttonColor = Color.GRAY;
		}
    }
    
    public float getScaledDensity() {
    	// scaledDensity includes the user's font scale, so every dp size drawn here grows with the
    	// system text size.
    	return getResources().getDisplayMetrics().scaledDensity;
    }
    
    /**
     * Shorthand function that draws a RoundRect
     */
    void drawRoundRect( Canvas canvas, 
    				 RectF rect, 
    				 int radius,
    				 int color, 
    				 int alpha,
    				 int strokeWidth,
    				 boolean solid) {
    	
    	Paint p = this.createPaint(color, alpha, strokeWidth, solid);
    	float sDensity = this.getScaledDensity();
    	canvas.drawRoundRect(rect, radius * sDensity, radius * sDensity, p);
    }

    /**
     * Shorthand function that draws a RoundRect inset from the view edges.
     * @param canvas to be drawn to.
     * @param dp - offset from edge of view
     * @param radius for corner cuts
     * @param color fill or stroke color
     * @param alpha opacity
     * @param strokeWidth - width of outline
     * @param solid  Paint.style
     */
    void drawInsetRoundRect( Canvas canvas, 
    				 int dp, 
    				 int radius,
    				 int color, 
    				 int alpha,
    				 int strokeWidth,
    				 boolean solid) {
    	
    	Paint p = this.createPaint(color, alpha, strokeWidth, solid);
    	
    	/* inset is dp in size and scaled by density (dpi) */
    	float inset = dp * this.getScaledDensity();
    	// At scaled density 2, dp 6 insets the rect by 12 px on every side. Corner radius and
    	// stroke width are scaled the same way.
    	RectF rect = new RectF( 
    			inset, 
    			inset, 
    			this.getWidth() - inset, 
    			this.getHeight() - inset);
    	
    	/* corner radius is in dp scaled by density (dpi) */
        float sDensity = this.getScaledDensity();
    	canvas.drawRoundRect(rect, radius * sDensity, radius * sDensity, p);
    }

    public static float spToPx( Context context, float size )  {
    	
		// A null context falls back to the system display metrics.
		return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP,
			size,
			(context == null) ? Resources.getSystem().getDisplayMetrics() :
					context.getResources().getDisplayMetrics() );
	}
    
    /**
     * Shorthand function that draws text centered in a rectangle.
     * @param canvas to be drawn to.
     * @param text to display
     * @param color text color
     * @param textAlpha text opacity
     * @param size text size
     * @param rect bounded area
     */
    void drawText( 	Canvas canvas, 
    				String text, 
    				int color, 
    				int textAlpha,	
    				int size,
    				RectF rect ) {
    	
    	/* calculate center */
		float centerY = rect.top + (rect.height() / 2);
		float centerX = rect.left + (rect.width() / 2);

		/* adjust for text */
    	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	textPaint.setTextSize(size);
		textPaint.setColor(color);	// text color
		// setColor also sets alpha, so the separate alpha must come after it to take effect.
		textPaint.setAlpha(textAlpha);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float bottom = metrics.descent;
        float top = metrics.ascent;
        // Ascent is negative and descent positive. With ascent -28 and descent 7 the sum is -21,
        // so the baseline sits 10.5 px below centre and the glyphs end up vertically centred. text
        // must be non-null.
        float textHeight = bottom + top;
        float xOffset = textPaint.measureText(text) / 2;
        float yOffset = -(textHeight / 2);

        /* write text to center */
        canvas.drawText(text, 
        		 (centerX - xOffset), 
        		 (centerY + yOffset), 
        		 textPaint);
    }
    
    public Paint createPaint(int color, int alpha, int strokeWidth, boolean solid) {
    	
		Paint paint = new Paint();
		paint.setAntiAlias(true); 
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth * getScaledDensity());
		// Set after setColor, which would otherwise reset the alpha to the colour's own.
		paint.setAlpha(alpha);
		paint.setStyle(solid ? Paint.Style.FILL: Paint.Style.STROKE);
		return paint;
    }


    /************************************************************************************/
	/* public methods 																	*/
	/***********************************************************************************/
	
    /**
     * Set Image button
     * 
     * @param bm - the image
     * @param dp - image size (dp)
     */
    public void setImage( Bitmap bm, int dp) {
        
    	int imageSize = (int)(dp * getScaledDensity());
    	// Stored as a mutable ARGB_8888 copy of the resized bitmap. No repaint is requested, and
    	// it shows only when buttonType is 2.
    	this.image = BitmapEffects.resize(bm, imageSize).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Button label
     * 
     * @param text - text button label
     * @param color - text color
     * @param alpha - text opacity
     */
    public void setLabel(String text, int color, int alpha) {
    	
    	this.text = text;
        this.textColor = color;
        this.textAlpha = alpha;
        this.invalidate();
    }

    /**
     * Button color
     * 
     * @param color - button color
     */
    public void setButtonColor(int color) {
    	
        this.buttonColor = color;
        this.invalidate();
    }
    
    /**
     * Button type
     * 
     * @param type - 0 plain, 1 dot, 2 image, 3 text
     */
    public void setButtonType(int type) {
    	
        // This neither repaints nor applies the type's default colour; the new type shows on the
        // next draw.
        this.buttonType = type;
    }
    
    /**
     * Set the button height in pixels
     * 
     * @param pixels - size
     */
    public void setHeight(int pixels) {
    	
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The value is assigned as is, so it is read as pixels. Layout params must already exist,
        // as after inflation or being added to a parent.
        lp.height = pixels;
        setLayoutParams(lp);
    }
    
    
	/**
	 * @return the identification id
	 */
	public int getIdentificationID() {
		return this.identificationId;
	}

	/**
	 * Set the identification id
	 * 
	 * @param id
	 */
	public void setIdentificationID(int id) {
		this.identificationId = id;
	}
    
	/**
	 * Set text size
	 * 
	 * @param size
	 */
	public void setTextSize(int size) {
		// The size is in sp and takes effect on the next draw, since no repaint is requested.
		this.textSize = size;
	}
	
    /**
     * Set the button width in pixels
     * 
     * @param pixels - size
     */
    public void setWidth(int pixels) {
    	
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = pixels;
        setLayoutParams(lp);
    }

}
